package u2;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/** What the device's system is: MIUI or not, and which API level it reaches. */
public class DeviceRomChecker {
    private static final DeviceRomChecker INSTANCE = new DeviceRomChecker();

    public static DeviceRomChecker getInstance() {
        return INSTANCE;
    }

    public boolean isMiui() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name", ""));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isMarshmallowCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean isOreoCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
