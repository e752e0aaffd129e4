package callback;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Callbacks that wait for a page to be created: the opener registers one and passes its id in the
 * page's extras; the page dispatches the id with itself once, when it is created.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final Map<String, Callback> callbacks = new HashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** Returns the id to pass to the page. */
    public synchronized String register(Callback callback) {
        String id = UUID.randomUUID().toString();
        callbacks.put(id, callback);
        return id;
    }

    public void dispatch(Activity activity, String id) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.remove(id);
        }
        if (callback != null) {
            callback.onPageCreated(activity);
        }
    }

    public interface Callback {
        void onPageCreated(Activity activity);
    }
}
