/*
 * Stand-in for the Flutter embedding's FlutterActivity (io.flutter.embedding.android), the base of
 * FlutterBoost's container; only what the app calls.
 */
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {

    /** Names the activity class of a page on a new engine. */
    public static class NewEngineIntentBuilder {
        protected final Class<? extends FlutterActivity> activityClass;

        public NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }
    }
}
