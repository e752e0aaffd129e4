/*
 * Stand-in for the Flutter embedding's ActivityPluginBinding
 * (io.flutter.embedding.engine.plugins.activity): the activity the engine is attached to, and the
 * listeners of its results.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
