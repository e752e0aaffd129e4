/*
 * Stand-in for the Flutter embedding's PluginRegistry listener types (io.flutter.plugin.common),
 * only the one the app implements.
 */
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    /** Gets the results of the activities started by the activity the engine is attached to. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
