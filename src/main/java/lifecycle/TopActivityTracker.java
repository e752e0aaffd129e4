package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the activity on top and whether the app is in the foreground (an activity started).
 * Kotlin callers read {@code topActivity} and {@code isActive}, Java callers the getters.
 */
public class TopActivityTracker {

    public static volatile Activity topActivity;
    public static volatile boolean isActive;

    private static int startedCount;

    private TopActivityTracker() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                isActive = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount = Math.max(0, startedCount - 1);
                isActive = startedCount > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static boolean hasTopActivity() {
        return topActivity != null;
    }
}
