/*
 * Holds the per-WebView state that handlers reach through their env field: the WebView, its
 * context, the owner's shared data, and pending activity-result listeners keyed by generated
 * request codes.
 */
package bridge;

import android.content.Context;
import android.content.Intent;

import com.qualerel.webview.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeEnv {

    public WebView webView;
    public Context context;

    private Map<Integer, ActivityResultListener> activityResultListeners = new HashMap<>();
    private Map<String, Object> tempData = new HashMap<>();
    private Map<String, Object> sharedData = new HashMap<>();
    private int requestCounter = 1;

    BridgeEnv(WebView webView) {
        this.webView = webView;
        context = webView.getContext();
    }

    public int registerActivityResultListener(ActivityResultListener listener) {
        // Codes stay within 1 to 2048. The first registration returns 2, and after 2048 comes 2048
        // % 2048 + 1 = 1. A reused code replaces any listener still pending under it.
        requestCounter = requestCounter % 2048 + 1;
        activityResultListeners.put(requestCounter, listener);
        return requestCounter;
    }

    /**
     * Returns the live map, so a change made through it is seen by every handler using this env.
     */
    public Map<String, Object> getSharedData() {
        return sharedData;
    }

    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = activityResultListeners.get(requestCode);
        if (listener != null) {
            // Removed before the call, so each registration fires at most once, and the listener
            // can register again under a new code.
            activityResultListeners.remove(requestCode);
            listener.onReceiveActivityResult(requestCode, resultCode, data);
        }
    }

    void clear() {
        tempData.clear();
        activityResultListeners.clear();
        sharedData.clear();
    }
}
