package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Picks the {@link Transition} for a loaded resource from where it came from.
 */
public interface TransitionFactory<R> {
    Transition<R> getTransition(DataSource dataSource, boolean isFirstResource);
}
