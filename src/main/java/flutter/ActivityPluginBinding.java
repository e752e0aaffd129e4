package flutter;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.k_2;

/**
 * Binding that gives plugins access to an activity and its callbacks.
 *
 */
public interface ActivityPluginBinding {

    /** Returns the attached {@link Activity}. */
    @NonNull
    Activity getActivity();

    /** Adds a listener to receive permission request results. */
    void addRequestPermissionsResultListener(@NonNull k_2.b_2 listener);

    /**
     * Adds a listener to receive activity result callbacks.
     */
    void addActivityResultListener(@NonNull k_2.a_2 listener);

    /**
     * Adds a listener to receive new intent callbacks.
     */
    void addNewIntentListener(@NonNull k_2.g_2 listener);

    /**
     * Takes a non-null listener, like the other add methods here.
     */
    void addUserLeaveHintListener(@NonNull k_2.d_2 listener);

    /**
     * Adds a listener to receive state related callbacks.
     */
    void addSaveStateListener(@NonNull k_2.e_2 listener);

    /**
     * A listener for saving and restoring an activity's state.
     */
    interface ActivityStateListener {


        /**
         * Hands a {@link Bundle} to be stored.
         */
        void onSaveInstanceState(@NonNull Bundle bundle);

        /**
         * Recovers previously stored state.
         */
        void onRestoreState(@Nullable Bundle savedState);
    }
}
