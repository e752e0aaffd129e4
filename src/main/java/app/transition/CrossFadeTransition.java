/*
 * Fades from whatever the target shows now to the new drawable. Both are wrapped as layers of a
 * TransitionDrawable, the fade is started, and the result is handed back to the target to display.
 */
package app.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition<Drawable> {
    private final int durationMillis;
    private final boolean crossFadeEnabled;

    public CrossFadeTransition(int durationMillis, boolean crossFadeEnabled) {
        this.durationMillis = durationMillis;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable current, TransitionTarget target) {
        Drawable currentDrawable = target.getCurrentDrawable();
        // When nothing is shown yet, a transparent ColorDrawable becomes the first layer, so the
        // new image fades in from nothing.
        if (currentDrawable == null) {
            currentDrawable = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable result = new TransitionDrawable(new Drawable[]{currentDrawable, current});
        // When this is enabled, the first layer fades out while the second fades in.
        result.setCrossFadeEnabled(this.crossFadeEnabled);
        result.startTransition(this.durationMillis);
        target.setResultDrawable(result);
        // Always reports the transition as handled, because the result was just given to the
        // target.
        return true;
    }
}
