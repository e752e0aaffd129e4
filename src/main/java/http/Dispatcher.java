package http;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Limits async calls overall and per host. Extra calls wait in readyAsyncCalls in arrival order.
 * Synchronous calls are only tracked in runningCalls and count against neither limit.
 */
public class Dispatcher {

    private final String name;

    private final int maxRequests;

    private final int maxRequestsPerHost;

    private final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    private ExecutorService executorService;

    private final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    private final Deque<RealCall> runningCalls = new ArrayDeque<>();

    /**
     * @param name                suffix of the worker thread names
     * @param maxRequests         max call size in all
     * @param maxRequestsPerHost  max call size for every host
     */
    public Dispatcher(String name, int maxRequests, int maxRequestsPerHost) {
        this.name = name;
        this.maxRequests = maxRequests;
        this.maxRequestsPerHost = maxRequestsPerHost;
    }

    /**
     * Promotes eligible calls from {@link #readyAsyncCalls} to {@link #runningAsyncCalls} and
     * runs them on the executor service.
     */
    private void promoteCalls() {
        // Reached only from synchronized finishAsyncCall, so it runs under the dispatcher lock.
        if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        for (Iterator<RealCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            RealCall.AsyncCall call = i.next();
            // A call whose host is full is skipped, not waited on. Later calls for other hosts can
            // still start.
            if (countRunningForHost(call) < maxRequestsPerHost) {
                i.remove();
                runningAsyncCalls.add(call);
                getExecutorService().execute(call);
            }

            if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    /**
     * Returns the number of running calls that share a host with {@code call}.
     */
    private int countRunningForHost(RealCall.AsyncCall call) {
        int result = 0;
        for (RealCall.AsyncCall c : runningAsyncCalls) {
            // Calls with unparsable URLs all report host "" and count as the same host.
            if (TextUtils.equals(c.getHost(), call.getHost())) result++;
        }
        return result;
    }

    synchronized void finishAsyncCall(RealCall.AsyncCall call) {
        // Throws if a call finishes twice or was never started.
        if (!runningAsyncCalls.remove(call)) throw new AssertionError("AsyncCall wasn't running!");
        promoteCalls();
    }

    /**
     * Runs the call at once if the limits allow it, otherwise queues it.
     */
    synchronized void enqueueAsyncCall(RealCall.AsyncCall call) {
        // Example: with maxRequests 5 and maxRequestsPerHost 2, a third call to one host queues
        // even when only 2 calls run in total.
        if (runningAsyncCalls.size() < maxRequests && countRunningForHost(call) < maxRequestsPerHost) {
            runningAsyncCalls.add(call);
            getExecutorService().execute(call);
        } else {
            readyAsyncCalls.add(call);
        }
    }

    /**
     * Used by {@link RealCall#execute()} to signal it is in-flight.
     */
    synchronized void addRunningCall(RealCall call) {
        runningCalls.add(call);
    }

    synchronized void removeRunningCall(RealCall call) {
        if (!runningCalls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
    }

    synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // No core threads, no thread ceiling and a SynchronousQueue. Each execute goes to an
            // idle thread or a new one, so only maxRequests bounds concurrency. Idle threads end
            // after 60 seconds.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread result = new Thread(runnable, "Raz-NetFrame-" + name);
                    result.setDaemon(false);
                    return result;
                }
            });
        }
        return executorService;
    }
}
