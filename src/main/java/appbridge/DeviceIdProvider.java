package appbridge;

import android.content.Context;

import util2.DeviceUtil;

/**
 * The app's device id for the track records.
 */
public class DeviceIdProvider implements app.track.DeviceIdProvider {
    @Override
    public String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId();
    }
}
