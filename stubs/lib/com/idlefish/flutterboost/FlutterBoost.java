/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost), the host of the Flutter pages. setup makes
 * the one engine that the pages share and hands it to the app's callback, which adds the plugins.
 */
package com.idlefish.flutterboost;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private FlutterEngine engine;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, Callback callback) {
        engine = new FlutterEngine(application);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    /** The engine, or null before setup. */
    public FlutterEngine getEngine() {
        return engine;
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }
}
