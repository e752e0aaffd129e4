package app.statusbar;

import android.view.View;
import android.view.Window;

/** Dark status and navigation bar icons, as API 26 allows. */
public class OreoStatusBarHelper {

    public boolean setStatusBarDarkMode(Window window, boolean dark) {
        return MarshmallowStatusBarHelper.setFlags(window,
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark);
    }
}
