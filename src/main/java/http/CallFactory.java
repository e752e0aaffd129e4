/*
 * Holds one Dispatcher and one HttpTask that every RealCall it creates shares, plus an optional
 * listener and interceptor that each new call receives. newCall reads those two fields when it
 * runs, so a setter affects only calls made afterwards, and RealCall swaps a null value for its
 * own default.
 */
package http;

import com.qualerel.net.HttpTask;
import com.qualerel.net.RealRequest;

import monitor.InterceptorListener;
import net.RequestInterceptor;

public class CallFactory {

    private final Dispatcher dispatcher;

    private final HttpTask task;

    private InterceptorListener listener;

    private RequestInterceptor interceptor;

    public CallFactory(Dispatcher dispatcher, HttpTask task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    public HttpTask getTask() {
        return task;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Creates a {@link RealCall} for the given request.
     */
    public RealCall newCall(RealRequest pRequest) {
        return new RealCall(this, pRequest, listener, interceptor);
    }

    public void setListener(InterceptorListener listener) {
        this.listener = listener;
    }

    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
