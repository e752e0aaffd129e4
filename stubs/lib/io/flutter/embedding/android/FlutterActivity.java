/*
 * Stand-in for the Flutter embedding's FlutterActivity (io.flutter.embedding.android), the base of
 * FlutterBoost's container; only what the app calls.
 */
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {

    /** Names the activity class of a page on a new engine; nothing builds its intent. */
    public static class NewEngineIntentBuilder {
        public NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
        }
    }
}
