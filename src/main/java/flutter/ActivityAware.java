package flutter;

import androidx.annotation.NonNull;

/**
 * Interface for plugins that wish to be notified of associated activity changes.
 *
 */
public interface ActivityAware {


    /**
     * This plugin has been attached to an activity, reachable through the given binding.
     */
    void onAttachedToActivity(@NonNull ActivityPluginBinding binding);

    /**
     * Called with the binding of the activity.
     */
    void onDetachedFromActivity(@NonNull ActivityPluginBinding binding);

    void onDetachedForConfigChanges();

    /**
     * Takes no binding. An implementation that needs the activity must keep the one from
     * onAttachedToActivity.
     */
    void onReattachedForConfigChanges();
}
