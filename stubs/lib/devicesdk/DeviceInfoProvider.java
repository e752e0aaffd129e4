/*
 * Stand-in for the third-party device-fingerprint SDK (not served): what it is told about the
 * device.
 */
package devicesdk;

public interface DeviceInfoProvider {
    String getModel();

    String getDeviceId();

    String getBackupDeviceId();
}
