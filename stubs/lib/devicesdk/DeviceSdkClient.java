/*
 * Stand-in for the third-party device-fingerprint SDK (not served). start() checks the probe and
 * the device info, and makes the device's fingerprint from what it was given (app id, channel,
 * model, device ids, package list); DeviceTokenClient hands it out as the device token.
 */
package devicesdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import device.probe.CheckableProbe;
import device.probe.ItemSource;

public class DeviceSdkClient {
    static volatile String fingerprint;

    private final CheckableProbe probe;
    private int appId;
    private String channel = "";
    private DeviceInfoProvider deviceInfo;
    private ItemSource packageSource;

    private DeviceSdkClient(CheckableProbe probe) {
        this.probe = probe;
    }

    public static DeviceSdkClient create(Context context, CheckableProbe probe) {
        return new DeviceSdkClient(probe);
    }

    public DeviceSdkClient setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public DeviceSdkClient setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public DeviceSdkClient setDeviceInfo(DeviceInfoProvider deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public DeviceSdkClient setPackageSource(ItemSource packageSource) {
        this.packageSource = packageSource;
        return this;
    }

    public DeviceSdkClient prepare() {
        return this;
    }

    /** 0 when started; 1 when the probe fails; 2 without device info. */
    public int start() {
        if (probe != null && !probe.check()) {
            return 1;
        }
        if (deviceInfo == null || deviceInfo.getDeviceId() == null) {
            return 2;
        }
        StringBuilder source = new StringBuilder()
                .append(appId).append('|').append(channel).append('|').append(deviceInfo.getModel())
                .append('|').append(deviceInfo.getDeviceId()).append('|').append(deviceInfo.getBackupDeviceId());
        if (packageSource != null) {
            List<String> packages = packageSource.getItems();
            for (String name : packages) {
                source.append('|').append(name);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder("DT");
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            fingerprint = hex.toString();
            return 0;
        } catch (Exception e) {
            return 3;
        }
    }
}
