/*
 * Declares the callbacks that carry an activity's events to a handler: attaching with a b_2 of
 * Activity and the activity's Lifecycle, detaching, reattaching, restoring and saving state,
 * activity results, permission results, new intents and the user-leave hint. Only the result and
 * permission callbacks return a boolean.
 */
package flutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.b_2;

/**
 * Receives the events of an associated activity.
 */
public interface ActivityEventHandler {

    void onRestoreState(@Nullable Bundle bundle);

    void onAttachToActivity(@NonNull b_2<Activity> activityEventHandlerFactory, @NonNull Lifecycle lifecycle);

    void onDetachFromActivity();

    void onReattachToActivity();

    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onNewIntent(@NonNull Intent intent);

    boolean onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onSaveInstanceState(@NonNull Bundle bundle);

    void onUserLeaveHint();
}
