/*
 * Gathers device details, OS version, maker, model, CPU ABI and a device id, which
 * getUserAgentInfo joins with "|". getDeviceId hashes the Android ID, or a random UUID, through
 * md5Prefixed and caches the result in SpHelper, so later calls return the stored value.
 */
package util2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.zentafen.utils.app.AppUtils;

import prefs.SpHelper;

import java.security.MessageDigest;
import java.util.UUID;

public class DeviceUtil {

    public static String toHexString(byte[] b) {
        // Each byte becomes two lowercase hex digits, zero-padded so 0x0A gives 0a.
        StringBuilder buf = new StringBuilder();
        for (byte aB : b) {
            int i = aB & 0xFF;
            if (i < 0x10) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        String result = buf.toString().toLowerCase();
        // Keeps characters 8 to 23: a 16-byte MD5 digest gives 32 hex characters and this returns
        // the middle 16; with under 12 bytes, substring throws.
        return result.substring(8, 24);
    }


    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
            String id = Settings.Secure.getString(AppUtils.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            return "";
        }
        return id;
    }


    /**
     * 获取设备操作系统版本
     * @return 设备操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取CPU类型
     *
     * @return CPU类型
     */
    public static String getCpuAbi() {
        // The first entry is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public static String getDeviceId() {
        final String KEY = "device_id";
        String deviceId = SpHelper.getInstance().getString(KEY, "");
        if (!StringUtil.isEmpty(deviceId)) {
            return deviceId;
        }

        String deviceIdSrc = "";
        try {
            deviceIdSrc = getAndroidId();
        } catch (Exception ignored) {
        }

        // An empty Android ID or this fixed value is replaced by a random UUID without dashes, 32
        // hex characters.
        if (StringUtil.isEmpty(deviceIdSrc) || deviceIdSrc.equals("9774d56d682e549c")) {
            deviceIdSrc = UUID.randomUUID().toString().replaceAll("-", "");
        }
        deviceId = md5Prefixed(deviceIdSrc);
        SpHelper.getInstance().putString(KEY, deviceId);
        return deviceId;
    }

    public static String getUserAgentInfo() {
        return "Android" + getOsVersion()
                + "|" + getManufacturer()
                + "|" + getModel()
                + "|" + getCpuAbi()
                + "|" + getDeviceId();
    }

    public static String md5Prefixed(String str) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            md5 = toHexString(digest.digest(str.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives MT plus 16 hex characters, or just MT when hashing fails.
        return "MT" + md5;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        if (Build.MODEL != null) {
            // The regex deletes every whitespace character, inner ones included.
            return Build.MODEL.trim().replaceAll("\\s*", "");
        }
        return "";
    }
}
