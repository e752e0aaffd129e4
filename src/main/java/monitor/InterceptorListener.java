package monitor;

/**
 * Told when each request starts, goes on the network and finishes; the app's base listener
 * reports the results.
 */
public abstract class InterceptorListener {
    public static final InterceptorListener DEFAULT = new InterceptorListener() {
    };

    public void onStarted(RequestMetrics metrics) {
    }

    public void onExecuting(RequestMetrics metrics) {
    }

    public void onFinished(RequestMetrics metrics) {
    }
}
