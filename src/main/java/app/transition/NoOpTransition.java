package app.transition;

/**
 * The transition that does nothing: the target shows the new resource at once.
 */
public class NoOpTransition<R> implements Transition<R> {
    private static final NoOpTransition<?> INSTANCE = new NoOpTransition<>();

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> get() {
        return (Transition<R>) INSTANCE;
    }

    @Override
    public boolean transition(R current, TransitionTarget target) {
        return false;
    }
}
