/*
 * Stand-in for the third-party device-fingerprint SDK (not served): hands out the fingerprint
 * that DeviceSdkClient.start made; error 1 before the SDK started.
 */
package devicesdk;

import android.content.Context;

public class DeviceTokenClient {
    private DeviceTokenClient() {
    }

    public static DeviceTokenResult fetch(Context context, boolean wait) {
        String token = DeviceSdkClient.fingerprint;
        return token == null ? new DeviceTokenResult(1L, null) : new DeviceTokenResult(0L, token);
    }
}
