/*
 * Runs one-shot location requests against a lazily created LocationClient and sends each result to
 * registered listeners and callbacks. getInstance returns one instance whose options are fixed on
 * first use, so init should run before it; init also starts the worker thread that triggerLocate
 * posts to. On the worker, startLocating marks a request running, registers a ProviderListener
 * once, and either replays a location under one second old or asks the provider to locate. Results
 * pass through ProviderListener and ManagerRelay, which caches the location and posts a dispatch
 * to the main looper. Dispatch clears running, hands callbacks to a thread pool, and notifies then
 * removes each listener. While options are enabled, message 2 repeats the request each interval.
 */
package app.location;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.client.ClientOptions;
import app.client.LocationClient;

import com.zentafen.location.entity.FailInfo;
import com.zentafen.location.entity.LocationInfo;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationManager {

    /**
     * Read only when InstanceHolder first builds the instance.
     */
    private static LocationOptions defaultOptions;

    /**
     * While true the worker handler is still null, so triggerLocate fails the request instead of
     * posting it.
     */
    private static boolean initPending = true;

    private static Context appContext;

    private static Handler workerHandler;

    /**
     * Static, so it is shared by every instance. startLocating replays it when it is under one
     * second old.
     */
    private static LocationInfo lastLocation;

    /**
     * Each dispatch method checks this for null and emptiness before iterating.
     */
    private CopyOnWriteArraySet<LocationCallback> callbacks;
    private ExecutorService executor;
    private ProviderListener providerListener;
    private LocationListener relay;
    /**
     * Set under the lock in startLocating and cleared by every dispatch. ProviderListener drops
     * results that arrive while it is false.
     */
    private boolean running;
    private CopyOnWriteArraySet<LocationListener> listeners;
    private Handler mainHandler;
    private LocationOptions options;
    private long startTime = -1L;
    private long lastRequestTime;
    /**
     * Nothing here clears this, so once set, message 2 is queued again after each relayed result.
     */
    private boolean timeoutScheduled;

    private static void notifyFailure(LocationCallback callback, FailInfo info) {
        callback.onFailure(info);
    }

    private static void notifySuccess(LocationCallback callback, LocationInfo info) {
        callback.onLocation(info);
    }

    private void onTimeout() {
        // Failure type 5 with code -102 is what listeners receive when a request is made before
        // init.
        dispatchFailure(new FailInfo(5, "-102"));
    }

    private void locateOnWorker() {
        startLocating();
    }

    private void removeListener(Message message) {
        LocationListener listener;
        // Acts only while a request runs and the message carries the listener as obj. The listener
        // is removed and told onFinish.
        if (running && message != null && message.obj != null) {
            listener = (LocationListener) message.obj;
            if (listeners.contains(listener)) {
                listeners.remove(listener);
                listener.onFinish();
            }
        }
    }

    private void rescheduleTimeout() {
        if (options.isEnabled() && timeoutScheduled) {
            // Replaces any pending message 2, so the next repeat is timed from this result.
            mainHandler.removeMessages(2);
            mainHandler.sendEmptyMessageDelayed(2, getTimeoutMillis());
        }
    }

    private void startLocating() {
        // The running check and set happen together under the lock, so a trigger that arrives
        // while a request is in flight returns without starting the provider again.
        synchronized (this) {
            if (running)
                return;
            if (providerListener == null) {
                providerListener = new ProviderListener();
                // This first touch of ProviderHolder creates the LocationClient. It happens only
                // after init has set appContext, because triggerLocate posts here only then.
                ProviderHolder.provider.registerListener(providerListener);
            }
            startTime = System.currentTimeMillis();
            if (options.isEnabled() && !timeoutScheduled) {
                // With the default options (enabled, 50000 ms), the first message 2 fires 50
                // seconds after the first request.
                mainHandler.sendEmptyMessageDelayed(2, getTimeoutMillis());
                timeoutScheduled = true;
            }
            running = true;
        }
        LocationInfo locationInfo = lastLocation;
        long l = (lastLocation == null) ? 0L : locationInfo.getLocationTime();
        // A location younger than one second is delivered again instead of asking the provider
        if (lastLocation != null && System.currentTimeMillis() - l < 1000L) {
            // The replay goes through the main handler, the same thread that relayed provider
            // results are dispatched on.
            mainHandler.post(() -> dispatchLastLocation());
            return;
        }
        ProviderHolder.provider.startLocation();
    }

    private long getTimeoutMillis() {
        // The interval doubles as the delay before the request repeats.
        return options.getIntervalMillis();
    }

    public static LocationManager getInstance() {
        return InstanceHolder.instance;
    }

    private void dispatchFailure(FailInfo failInfo) {
        running = false;
        if (callbacks != null && callbacks.size() > 0)
            for (LocationCallback locationCallback : callbacks) {
                if (locationCallback != null)
                    executor.execute(() -> notifyFailure(locationCallback, failInfo));
            }
        if (listeners != null && listeners.size() != 0)
            for (LocationListener locationListener : listeners) {
                if (locationListener != null) {
                    // Drops any pending message 1 for this listener, since it is removed right
                    // after.
                    mainHandler.removeMessages(1, locationListener);
                    locationListener.onFailure(failInfo);
                }
                // Listeners are one-shot. The set iterates over a snapshot, so removing entries
                // inside the loop skips none.
                listeners.remove(locationListener);
            }
    }

    private void dispatchSuccess(LocationInfo locationInfo) {
        if (callbacks != null && callbacks.size() > 0)
            for (LocationCallback locationCallback : callbacks) {
                if (locationCallback != null)
                    executor.execute(() -> notifySuccess(locationCallback, locationInfo));
            }
        // Cleared after the callbacks are queued but before any listener is called.
        running = false;
        if (listeners != null && listeners.size() != 0)
            for (LocationListener locationListener : listeners) {
                if (locationListener != null) {
                    mainHandler.removeMessages(1, locationListener);
                    locationListener.onLocation(locationInfo);
                }
                listeners.remove(locationListener);
            }
    }

    private void dispatchCancel() {
        running = false;
        if (callbacks != null && callbacks.size() > 0)
            for (LocationCallback locationCallback : callbacks) {
                if (locationCallback != null)
                    executor.execute(() -> locationCallback.onStart());
            }
        if (listeners != null && listeners.size() != 0)
            for (LocationListener locationListener : listeners) {
                if (locationListener != null) {
                    mainHandler.removeMessages(1, locationListener);
                    locationListener.onFinish();
                }
                listeners.remove(locationListener);
            }
    }

    public static void init(Context context, LocationOptions locationOptions) {
        // Only the first call has any effect. Its options apply only if getInstance has not
        // already run.
        if (initPending) {
            appContext = context.getApplicationContext();
            defaultOptions = locationOptions;
            HandlerThread handlerThread = new HandlerThread("location");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper());
            initPending = false;
        }
    }

    private void dispatchLastLocation() {
        dispatchSuccess(lastLocation);
    }

    /**
     * A null listener triggers nothing and returns null.
     */
    public LocationListener requestLocation(LocationListener listener) {
        if (listener != null) {
            addListener(listener);
            triggerLocate();
            return listener;
        }
        return null;
    }

    public void triggerLocate() {
        lastRequestTime = System.currentTimeMillis();
        // Before init the request fails on the main thread through onTimeout.
        if (initPending) {
            mainHandler.post(() -> onTimeout());
        } else {
            workerHandler.post(() -> locateOnWorker());
        }
    }

    public LocationManager addListener(LocationListener listener) {
        synchronized (this) {
            if (listeners == null)
                listeners = new CopyOnWriteArraySet<>();
        }
        // Adding a listener that is already registered leaves the set unchanged, so it is still
        // notified once per dispatch.
        listeners.add(listener);
        return this;
    }

    private LocationManager(LocationOptions locationOptions) {
        options = locationOptions;
        relay = new ManagerRelay();
        listeners = new CopyOnWriteArraySet<>();
        mainHandler = new MessageHandler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool();
    }

    public static class ProviderHolder {

        /**
         * Created on the first access to ProviderHolder, which happens in startLocating.
         */
        public static final LocationClient provider = LocationClient.create(appContext, ClientOptions.create());
    }

    private static class InstanceHolder {

        /**
         * Without init-supplied options, uses enabled options with the default 50000 ms interval.
         */
        private static final LocationManager instance = new LocationManager((defaultOptions != null) ? defaultOptions : LocationOptions.create().setEnabled(true));
    }

    /**
     * Every event first restarts the repeat timer, then posts the matching dispatch to the main
     * looper, so listeners are called on the main thread.
     */
    private class ManagerRelay implements LocationListener {

        private void relayFailure(FailInfo info) {
            dispatchFailure(info);
        }

        private void relayLocation(LocationInfo locationInfo) {
            dispatchSuccess(locationInfo);
        }

        private void relayCancel() {
            dispatchCancel();
        }

        @Override
        public void onFailure(FailInfo failInfo) {
            rescheduleTimeout();
            mainHandler.post(() -> relayFailure(failInfo));
        }

        @Override
        public void onLocation(LocationInfo locationInfo) {
            rescheduleTimeout();
            // Listeners of this result get the original object; a replay within one second
            // delivers this isCache(true) copy instead.
            lastLocation = (new LocationInfo.Builder(locationInfo)).isCache(true).build();
            mainHandler.post(() -> relayLocation(locationInfo));
        }

        @Override
        public void onFinish() {
            rescheduleTimeout();
            mainHandler.post(ManagerRelay.this::relayCancel);
        }
    }

    private class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    removeListener(message);
                    break;
                case 2:
                    // A repeat goes through the worker like a new request but adds no listener.
                    // Its result reaches the callbacks and any listeners added since the last
                    // dispatch.
                    if (timeoutScheduled)
                        triggerLocate();
                    break;
            }
            super.handleMessage(message);
        }
    }

    /**
     * Forwards provider results only while a request is running.
     */
    private class ProviderListener implements LocationClient.Listener {
        @Override
        public void onFailure(FailInfo failInfo) {
            if (!running)
                return;
            // Failure type 3 becomes a finish, so listeners get onFinish rather than onFailure.
            if (failInfo.getFailType() == 3)
                relay.onFinish();
            else
                relay.onFailure(failInfo);
        }

        @Override
        public void onLocation(LocationInfo locationInfo) {
            if (!running)
                return;
            relay.onLocation(locationInfo);
        }
    }
}
