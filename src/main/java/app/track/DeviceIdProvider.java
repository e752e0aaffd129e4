/*
 * Supplies a device id for a given context; TrackUtils.getDeviceId delegates to it.
 */
package app.track;

import android.content.Context;

public interface DeviceIdProvider {
    String getDeviceId(Context context);
}
