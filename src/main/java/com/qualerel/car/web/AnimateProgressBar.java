package com.qualerel.car.web;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * The thin bar over a loading page: it creeps towards 90% while the page loads, follows the real
 * progress, and hides once the page is complete.
 */
public class AnimateProgressBar extends ProgressBar {
    private ObjectAnimator creep;

    public AnimateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal);
        setMax(100);
    }

    public void reset() {
        stopCreeping();
        setProgress(0);
        setVisibility(VISIBLE);
    }

    /** Creeps from the given percent towards 90 until real progress comes. */
    public void startAnimating(int from) {
        reset();
        creep = ObjectAnimator.ofInt(this, "progress", from, 90);
        creep.setDuration(5000);
        creep.setInterpolator(new DecelerateInterpolator());
        creep.start();
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        if (progress < getProgress() && progress < 100) {
            return;
        }
        stopCreeping();
        super.setProgress(progress, animate);
        setVisibility(progress >= 100 ? GONE : VISIBLE);
    }

    private void stopCreeping() {
        if (creep != null) {
            creep.cancel();
            creep = null;
        }
    }
}
