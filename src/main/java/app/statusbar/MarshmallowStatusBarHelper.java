package app.statusbar;

import android.view.View;
import android.view.Window;

/** Dark status bar icons through the system flag of API 23. */
public class MarshmallowStatusBarHelper {

    public boolean setStatusBarDarkMode(Window window, boolean dark) {
        return setFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
    }

    static boolean setFlags(Window window, int flags, boolean on) {
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? visibility | flags : visibility & ~flags);
        return true;
    }
}
