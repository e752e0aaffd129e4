/*
 * Pins text scaling to 1.0 so layouts ignore the user's font-size setting, by two routes. The
 * first attaches an override configuration to a ContextThemeWrapper. The second rewrites a
 * Resources object's configuration in place, and only below API 25. Both copy the incoming
 * configuration, change only fontScale, and do nothing when the scale is already 1.0 or an
 * argument is null.
 */
package com.qualerel.car.im.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;

/**
 * Keeps the app's font scale at 1.0 regardless of the system font setting.
 */
public class FrontUtil {
    private static final String TAG = "FrontUtil";

    /**
     * Applies an override configuration with font scale 1.0 when the system scale differs.
     */
    public static void keepFontScaleApi17(final ContextThemeWrapper contextThemeWrapper, final Configuration configuration) {
        // A null wrapper or configuration makes the call a silent no-op.
        if (contextThemeWrapper != null && configuration != null) {
            Log.d(TAG, "Got system font scale:" + configuration.fontScale);
            if (configuration.fontScale != 1.f) {
                Log.d(TAG, "The system font scale will be changed to 1.0f!!");
                // Copying keeps every other field, such as locale, density and orientation, and
                // leaves the caller's Configuration untouched.
                Configuration newConfig = new Configuration(configuration);
                newConfig.fontScale = 1.0f;
                // Android throws IllegalStateException if the override is applied after the
                // wrapper's resources were first obtained, so this must run early, before those
                // resources are used.
                contextThemeWrapper.applyOverrideConfiguration(newConfig);
            } else {
                Log.d(TAG, "The system font scale is not need to change!!");
            }
        }
    }

    /**
     * Updates the resources' configuration to font scale 1.0; only below API 25.
     */
    public static void keepFontScaleBeforeApi25(final Resources resources) {
        // On API 25 and above this method does nothing, so callers there rely on the
        // override-configuration route.
        if (resources != null && Build.VERSION.SDK_INT < 25) {
            Configuration configuration = resources.getConfiguration();
            Log.d(TAG, "Got system font scale:" + configuration.fontScale);
            if (configuration.fontScale != 1.f) {
                Log.d(TAG, "The system font scale will be changed to 1.0f!!");
                Configuration newConfig = new Configuration(configuration);
                newConfig.fontScale = 1.0f;
                // The existing display metrics are passed back so only the font scale changes and
                // screen density stays as it was.
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            } else {
                Log.d(TAG, "The system font scale is not need to change!!");
            }
        }
    }
}
