/*
 * Chooses the transition used when a drawable image arrives. Images served from the memory cache
 * get a no-op transition. All other sources share one cross-fade, which is built on first use. The
 * nested builder fixes the duration (300 ms by default) and creates the factory.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class CrossFadeFactory implements TransitionFactory<Drawable> {
    private final int durationMillis;
    private final boolean crossFadeEnabled;
    private CrossFadeTransition crossFade;

    protected CrossFadeFactory(int durationMillis, boolean crossFadeEnabled) {
        this.durationMillis = durationMillis;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    /**
     * The transition is created on the first request and returned on every later one, so all
     * cross-fades from one factory use the same duration and flag.
     */
    private Transition<Drawable> getCrossFade() {
        if (crossFade == null) {
            crossFade = new CrossFadeTransition(durationMillis, crossFadeEnabled);
        }
        return crossFade;
    }

    @Override
    public Transition<Drawable> getTransition(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits appear at once with no animation. isFirstResource has no effect on
        // which transition is returned.
        return dataSource == DataSource.MEMORY_CACHE ? NoOpTransition.get() : this.getCrossFade();
    }

    public static class CrossFadeFactoryBuilder {
        private final int durationMillis;
        /**
         * No builder member assigns this field, so build() always passes false.
         */
        private boolean crossFadeEnabled;

        public CrossFadeFactoryBuilder() {
            this(300);
        }

        public CrossFadeFactoryBuilder(int durationMillis) {
            this.durationMillis = durationMillis;
        }

        public CrossFadeFactory build() {
            return new CrossFadeFactory(durationMillis, crossFadeEnabled);
        }
    }
}
