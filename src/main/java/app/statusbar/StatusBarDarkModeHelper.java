/*
 * Chooses a helper that sets dark or light status bar icons based on the ROM and the system
 * version, and returns whether that helper succeeded. The MIUI version code comes from a system
 * property read by reflection on the hidden SystemProperties class. On MIUI 7 or later and on
 * non-MIUI ROMs, FlymeStatusBarHelper is used, and older MIUI uses MiuiStatusBarHelper. On
 * non-MIUI ROMs, a version-specific helper is tried when the first attempt fails.
 */
package app.statusbar;

import android.text.TextUtils;
import android.view.Window;

import java.lang.reflect.Method;

import u2.DeviceRomChecker;

public class StatusBarDarkModeHelper {

    private int getMiuiVersionCode() {
        String versionCode = getSystemProperty("ro.miui.ui.version.code", "");
        // A missing or non-numeric property gives 0, which counts as older than version 7.
        if (!TextUtils.isEmpty(versionCode)) {
            try {
                return Integer.parseInt(versionCode);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private static String getSystemProperty(String propName, String defVal) {
        String data = defVal;
        try {
            Class localClass = Class.forName("android.os.SystemProperties");
            Method get = localClass.getMethod("get", new Class[]{String.class, String.class});
            // SystemProperties.get is static, so the receiver passed to invoke is ignored; any
            // reflection failure keeps defVal.
            data = (String) get.invoke(localClass, new Object[]{propName, defVal});
        } catch (Exception localException) {
        }
        return data;
    }

    private boolean isMiuiV7OrLater() {
        return getMiuiVersionCode() >= 7;
    }

    public boolean setDarkStatusBarIcon(Window window, boolean dark) {
        if (null == window) {
            return false;
        }

        // 是否是Miui设备
        boolean isMiuiDevice = DeviceRomChecker.getInstance().isMiui();

        boolean result = false;

        if (isMiuiDevice) {
            if (isMiuiV7OrLater()) {
                result = new FlymeStatusBarHelper().setStatusBarDarkMode(window, dark);
            } else {
                result = new MiuiStatusBarHelper().setStatusBarDarkMode(window, dark);
            }

        } else {

            result = new FlymeStatusBarHelper().setStatusBarDarkMode(window, dark);
            if (!result) {
                // The Marshmallow check comes first, so the Oreo helper runs only when that check
                // is false; if neither check holds, the result stays false.
                if (DeviceRomChecker.getInstance().isMarshmallowCompatible()) {
                    result = new MarshmallowStatusBarHelper().setStatusBarDarkMode(window, dark);
                } else if (DeviceRomChecker.getInstance().isOreoCompatible()) {
                    result = new OreoStatusBarHelper().setStatusBarDarkMode(window, dark);
                }
            }
        }

        return result;
    }
}
