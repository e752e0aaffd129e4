/*
 * Switches status bar icons between dark and light through a MIUI extra-flags API that it finds by
 * reflection. It reads the dark-mode flag from the MIUI layout-params class, then calls
 * setExtraFlags with that flag as the mask, passing the flag to set it or 0 to clear it.
 */
package app.statusbar;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiStatusBarHelper {

    public boolean setStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;

        if (null != window) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
