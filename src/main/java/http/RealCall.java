/*
 * Runs one RealRequest through the factory's shared HttpTask, either on the caller's thread with
 * execute or on a Dispatcher worker with enqueue. Both paths use executeSync. It marks the metrics
 * start and notifies the listener, has the interceptor validate the request, checks connectivity,
 * performs and times the request, and then passes the response to the interceptor and the metrics.
 * The Dispatcher tracks each call while it runs. It uses the host parsed from the URL to cap the
 * number of concurrent calls per host.
 */
package http;

import com.qualerel.net.HttpTask;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.exception.NetworkException;

import java.net.MalformedURLException;
import java.net.URL;

import monitor.InterceptorListener;
import monitor.RequestMetrics;
import net.RequestInterceptor;

public class RealCall {

    /**
     * 执行的任务，中间模型
     */
    private final RealRequest request;

    private final InterceptorListener listener;

    /**
     * 请求任务监控参数
     */
    private final RequestMetrics metrics;

    /**
     * 有请求队列的管理
     */
    private final CallFactory factory;

    private RequestInterceptor interceptor;

    private String host;

    private boolean canceled;

    /**
     * A null listener or interceptor falls back to InterceptorListener.DEFAULT or
     * RequestInterceptor.URL_VALIDATOR. The host is parsed once here, so the Dispatcher's per-host
     * counting always sees the same value for this call.
     */
    RealCall(CallFactory factory, RealRequest pRequest, InterceptorListener listener, RequestInterceptor interceptor) {
        this.factory = factory;
        this.request = pRequest;
        this.metrics = new RequestMetrics(pRequest);
        this.listener = firstNonNull(listener, InterceptorListener.DEFAULT);
        this.interceptor = firstNonNull(interceptor, RequestInterceptor.URL_VALIDATOR);
        this.host = parseHost(pRequest.url());
    }

    /**
     * Runs inside executeNetwork, after validation, so an invalid request fails before
     * connectivity is checked and no request is sent without a connection.
     */
    private void checkNetwork() throws NetworkException {
        if (!ChainContext.getNetworkStatus().isConnected()) {
            throw new NetworkException(-50, "Check your network !");
        }
    }

    private static <T> T firstNonNull(T t1, T t2) {
        return t1 == null ? t2 : t1;
    }

    private void notifyFinished() {
        listener.onFinished(metrics);
    }

    /**
     * Marks the start time before telling the listener, so onStarted receives metrics that already
     * carry it.
     */
    private void notifyStarted() {
        metrics.markStart();
        listener.onStarted(metrics);
    }

    private void notifyExecuting() {
        listener.onExecuting(metrics);
    }

    private HttpTask resolveTask() {
        return factory.getTask();
    }

    private void interceptRequest() throws HttpException {
        interceptor.validate(request);
    }

    /**
     * The interceptor sees the response first; if it throws, metrics.onResponse is skipped for
     * this response.
     */
    private void interceptResponse(RealResponse response) throws HttpException {
        interceptor.onResponse(response);
        metrics.onResponse(response);
    }

    /**
     * Any HttpException from validation, the network check or the task propagates to the caller. A
     * validation failure therefore stops the call before executeNetwork runs.
     */
    private RealResponse executeSync() throws HttpException {
        notifyStarted();
        interceptRequest();
        RealResponse response = executeNetwork();
        interceptResponse(response);
        return response;
    }

    /**
     * A URL that cannot be parsed yields an empty host; for example "not a url" gives "". All such
     * calls then share one per-host bucket in the Dispatcher.
     */
    private String parseHost(String urlStr) {
        String hostname = "";
        try {
            URL url = new URL(urlStr);
            hostname = url.getHost();
        } catch (MalformedURLException e) {
            //no-op
        }
        return hostname;
    }

    private Dispatcher getDispatcher() {
        return factory.getDispatcher();
    }

    /**
     * startTime and roundTripDuration start at -1 so that finally can tell whether executed
     * returned. If it throws, the duration is computed there instead, so validTime-rtt is recorded
     * for both outcomes. A failed connectivity check throws before the try block, so no time is
     * recorded in that case.
     */
    private RealResponse executeNetwork() throws NetworkException {

        checkNetwork();
        notifyExecuting();
        //真正请求，并统计时间
        long startTime = -1L;
        long roundTripDuration = -1L;
        try {
            startTime = System.currentTimeMillis();
            RealResponse response = resolveTask().executed(request);
            roundTripDuration = System.currentTimeMillis() - startTime;
            return response;
        } finally {
            if (roundTripDuration == -1L) {
                roundTripDuration = System.currentTimeMillis() - startTime;
            }
            metrics.addTime("validTime-rtt", roundTripDuration);
        }
    }

    /**
     * The Dispatcher either starts the AsyncCall on its executor at once or queues it until a
     * running call finishes and frees a slot.
     */
    public void enqueue(HttpCallback pCallback) {
        getDispatcher().enqueueAsyncCall(new AsyncCall(pCallback));
    }

    /**
     * Registers with the Dispatcher before running, so removeRunningCall in finally finds the
     * call. notifyFinished runs whether executeSync returns or throws.
     */
    public RealResponse execute() throws HttpException {
        try {
            getDispatcher().addRunningCall(this);
            return executeSync();
        } finally {
            notifyFinished();
            getDispatcher().removeRunningCall(this);
        }
    }

    public String getHost() {
        return host == null ? "" : host;
    }

    public boolean isCanceled() {
        //TODO 任务取消再说吧
        return canceled;
    }

    /**
     * Runnable form of the call, run by the Dispatcher's executor; it shares the outer call's
     * request, metrics, listener and interceptor. It has to report to finishAsyncCall once,
     * because a second report throws AssertionError, since the call is no longer in the running
     * set.
     */
    public class AsyncCall implements Runnable {

        private final HttpCallback callback;

        private final String url;

        private boolean finished;

        AsyncCall(HttpCallback loadCallback) {
            this.callback = loadCallback;
            this.url = request.url();
        }

        /**
         * The flag is set before reporting so that run's finally does not call finishAsyncCall a
         * second time.
         */
        private void finish() {
            finished = true;
            getDispatcher().finishAsyncCall(this);
        }

        private void failCanceled(String msg) {

            HttpException exception = new HttpException(-4, msg);
            // 调用失败
            callback.onFailure(request, exception);
            //统计
            metrics.onCanceled(exception);

            notifyFinished();

            finish();
        }

        private void failWithError(HttpException exception) {
            // 调用失败
            callback.onFailure(request, exception);
            //统计
            metrics.onFailure(exception);

            notifyFinished();

            finish();
        }

        private void succeed(RealResponse realResponse) throws HttpException {
            // 调用成功
            callback.onResponse(realResponse);

            notifyFinished();

            finish();

        }

        /**
         * Cancellation is checked before and after the request. An HttpException thrown while the
         * call is canceled is reported as a cancel rather than an error.
         */
        void executeCall() {

            if (isCanceled()) {
                failCanceled("Canceled before!");
                return;
            }

            RealResponse response;

            try {
                // 在自己的线程同步的执行该请求
                response = executeSync();

            } catch (HttpException e) {

                // 不是取消的操作
                if (!isCanceled()) {
                    // 执行失败，发起失败的回调
                    failWithError(e);
                } else {
                    failCanceled("Canceled after!");
                }
                return;
            }

            if (isCanceled()) {
                // 请求执行完后再检查一次是否已取消
                failCanceled("Canceled after!");
                return;
            }

            // 说明请求过程，没有exception
            try {
                succeed(response);
            } catch (HttpException e) {
                failWithError(e);
            }
        }

        public String getHost() {
            return RealCall.this.getHost();
        }

        public boolean isCanceled() {
            return RealCall.this.isCanceled();
        }

        /**
         * Appends the URL to the worker thread's name while the call runs and restores the name
         * afterwards, because pool threads are reused. If executeCall exits without finishing, as
         * on an unchecked exception, finally still calls finish so the Dispatcher frees the slot
         * and promotes queued calls.
         */
        @Override
        public void run() {
            String originName = Thread.currentThread().getName();
            Thread.currentThread().setName(originName + " " + url);
            try {
                executeCall();
            } finally {
                if (!finished) {
                    finish();
                }
                Thread.currentThread().setName(originName);
            }
        }
    }
}
