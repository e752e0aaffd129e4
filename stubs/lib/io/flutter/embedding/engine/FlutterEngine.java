/*
 * Stand-in for the Flutter embedding's FlutterEngine (io.flutter.embedding.engine). No Dart VM runs
 * here: the engine holds the messenger of the channels (getDartExecutor) and its plugins, attaches
 * each added FlutterPlugin, and attaches the ActivityAware ones to the activity that shows the
 * engine's page, whose activity results it hands to their listeners.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Plugins plugins = new Plugins();
    private final List<FlutterPlugin> added = new ArrayList<>();
    private Binding binding;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger);
    }

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public class Plugins {
        public void add(FlutterPlugin plugin) {
            added.add(plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (binding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }
    }

    /** The activity that now shows the engine's page; the previous one is detached first. */
    public void attachToActivity(Activity activity) {
        if (binding != null && binding.activity == activity) {
            return;
        }
        detachFromActivity(binding == null ? null : binding.activity);
        binding = new Binding(activity);
        for (FlutterPlugin plugin : added) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }
    }

    public void detachFromActivity(Activity activity) {
        if (binding == null || binding.activity != activity) {
            return;
        }
        binding = null;
        for (FlutterPlugin plugin : added) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    /** An activity result of the attached activity, for its listeners; true if one took it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (binding != null) {
            for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(binding.listeners)) {
                handled |= listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        return handled;
    }

    private static class Binding implements ActivityPluginBinding {
        final Activity activity;
        final List<PluginRegistry.ActivityResultListener> listeners = new ArrayList<>();

        Binding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            listeners.add(listener);
        }
    }
}
