/*
 * View and window helpers built around anyMatch, which walks a view tree depth-first and stops at
 * the first view a predicate accepts; the focus and type checks are predicates passed to it.
 * findActivity unwraps a context to its Activity, which getWindowSize needs before it can measure.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

public final class ViewUtils {

    /**
     * Reports the maximum window bounds in pixels and the display density; if no Activity is found
     * the callback is never invoked.
     */
    public static void getWindowSize(@Nullable Context context, @NonNull SizeCallback callback) {
        Activity activity = findActivity(context);
        if(activity != null){
            WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(activity);
            float w = metrics.getBounds().width();
            float h = metrics.getBounds().height();
            float density = context.getResources().getDisplayMetrics().density;
            callback.onSize(w, h, density);
        }
    }

    public static boolean hasFocusedDescendant(@Nullable View view){
        return ViewUtils.anyMatch(view, ViewUtils::isFocused);
    }

    public static int generateViewId(int resId) {
        return View.generateViewId();
    }

    /**
     * Follows getBaseContext through wrapper layers; Activity is itself a ContextWrapper, so it is
     * checked before unwrapping. A null or non-wrapper context gives null.
     */
    @Nullable
    public static Activity findActivity(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The root view is tested too, not only its children; an empty class array never matches.
     */
    public static boolean hasChildOfType(@Nullable View view, Class<? extends View>[] classes) {
        return ViewUtils.anyMatch(view, child -> isInstanceOfAny(classes, child));
    }

    private static boolean isFocused(View view) {
        return view.hasFocus();
    }

    private static boolean isInstanceOfAny(Class<? extends View>[] classes, View child) {
        for (int i = 0; i < classes.length; i++) {
            if (classes[i].isInstance(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the view before its children, in child order, recursing into nested groups; a null
     * view gives false.
     */
    public static boolean anyMatch(@Nullable View view, @NonNull ViewPredicate predicate) {
        if (view == null) {
            return false;
        }

        if (predicate.test(view)) {
            return true;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (anyMatch(group.getChildAt(i), predicate)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface ViewPredicate {
        boolean test(@NonNull View view);
    }

    public interface SizeCallback {
        void onSize(float width, float height, float density);
    }
}
