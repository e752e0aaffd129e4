package app.transition;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Decides how a newly loaded resource replaces what a target currently shows.
 */
public interface Transition<R> {
    /**
     * Transitions to the given resource, storing the result in the given target.
     *
     * @param current The resource to transition to.
     * @param target  An object that will handle storing the result of the transition.
     * @return true to indicate that the transition was handled by calling
     * {@link TransitionTarget#setResultDrawable(Drawable)}, false otherwise.
     */
    boolean transition(R current, TransitionTarget target);

    /**
     * Lets a transition read the drawable being replaced and install the drawable it builds.
     */
    interface TransitionTarget {
        /**
         * Sets the {@link Drawable} that results from a transition.
         *
         * @see #getCurrentDrawable()
         */
        void setResultDrawable(Drawable drawable);

        /**
         * Returns the {@link Drawable} currently shown, or null if there is none.
         *
         * @see #setResultDrawable(Drawable)
         */
        @Nullable
        Drawable getCurrentDrawable();
    }
}
