/*
 * Routes bridge calls from page script to native handlers and sends their results back into the
 * WebView. handleBridgeCall looks up and creates the handler for a module and method, then posts
 * the white-list check and the handler call to the main thread. The handler answers through a
 * BridgeCallback whose methods forward to respond or dispatchToWeb, and these also post script
 * evaluation to the main thread. The plugin map and BridgeEnv belong to the owner and are shared
 * with it. After onDestroy, calls, responses, dispatches and activity results are ignored, and the
 * environment is cleared.
 */
package bridge;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallObjectJsonParseException;
import com.qualerel.simplebridge.base.cbdata.BaseCBObject;
import com.qualerel.webview.WebView;

import java.util.HashMap;
import java.util.Map;

import util2.AppLogger;

public class BridgeDispatcherImpl implements BridgeDispatcher {

    private WebView webView;
    private Map<String, PluginInfo> pluginInfos;
    private BridgeEnv env;
    private WhiteListChecker whiteListChecker;
    private String currentUrl;
    private Object lastResponse;
    /**
     * handleBridgeCall, respond and dispatchToWeb all post through this handler, so WebView URL
     * reads and script evaluation happen on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only onDestroy sets this, and only to true. It is checked on entry and again inside posted
     * runnables, because work queued before destruction can still run after it.
     */
    private boolean destroyed = false;

    private final HashMap<Integer, Long> lastCallTimes = new HashMap<>();

    /**
     * pluginInfos is the owner's map and is read on every call, so entries added after
     * construction are still found.
     */
    BridgeDispatcherImpl(WebView webView, Map<String, PluginInfo> pluginInfos, BridgeEnv env) {
        this.webView = webView;
        this.pluginInfos = pluginInfos;
        this.env = env;
    }

    private BridgeHandler findHandler(String module, String method) {
        // The key is module and method joined by a colon, so "user" and "getInfo" look up
        // "user:getInfo". An unknown pair returns null, and the call is dropped without a reply.
        PluginInfo pluginInfo = pluginInfos.get(module + ":" + method);
        if (pluginInfo == null) return null;

        try {
            // Every call gets a new handler built through its no-argument constructor, and the
            // class must extend BaseBridgeHandler. Any load, construction or cast failure is
            // printed and yields null.
            BaseBridgeHandler handler = (BaseBridgeHandler) Class.forName(pluginInfo.className).newInstance();
            handler.setEnv(env);
            return handler;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void dispatchToWeb(final String pluginName, final String tagName, final String paramTagName, final String data, final String isStop) {
        if (destroyed) return;
        // Posted so the script runs on the main thread, whichever thread invoked the callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeCallbackHelper.evaluateCallback(webView, pluginName, tagName, paramTagName, data, isStop);
            }
        });
    }

    @Override
    public void setWhiteListChecker(WhiteListChecker checker) {
        this.whiteListChecker = checker;
    }

    @Override
    public void respond(final H5CallContentWrapper bean, final Object rsp) {
        if (destroyed) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeCallbackHelper.sendResponse(webView, bean, rsp);
            }
        });
    }

    @Override
    public void handleBridgeCall(final String pluginName, final String method, final String paramName) {
        if (destroyed) return;
        try {
            // The decode serves only this log line; a failure there is printed and the call still
            // goes ahead.
            AppLogger.info("wrn", "bridge call => " + pluginName + ":" + method + ":" + H5CallContentWrapper.decodeDataFromH5(paramName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call gets its own callback. Every method records what was sent in lastResponse and
        // forwards to this dispatcher, so answers go through the destroyed check and main-thread
        // posting.
        final BridgeCallback callback = new BridgeCallback() {
            @Override
            public void respond(H5CallContentWrapper h5CallContentWrapper, Object obj) {
                lastResponse = obj;
                BridgeDispatcherImpl.this.respond(h5CallContentWrapper, obj);
            }

            @Override
            public void callback(String pluginName, String method, String callback, String json) {
                lastResponse = json;
                BridgeDispatcherImpl.this.dispatchToWeb(pluginName, method, callback, json, null);
            }

            @Override
            public void callbackWithExtra(String pluginName, String method, String callback, String json, String extra) {
                lastResponse = json;
                BridgeDispatcherImpl.this.dispatchToWeb(pluginName, method, callback, json, extra);
            }
        };

        final BridgeHandler handler = findHandler(pluginName, method);
        // Returns before anything is posted, so the page gets no response at all.
        if (handler == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because onDestroy may run between posting and execution.
                if (destroyed) return;
                currentUrl = webView.getUrl();
                // Without a checker, every call runs. With one, a false result logs and drops the
                // call, again without replying to the page.
                if (whiteListChecker != null) {
                    boolean checkFailed = !whiteListChecker.check(webView.getUrl(),
                            H5CallContentWrapper.createH5CallContent(pluginName, method, paramName));
                    if (checkFailed) {
                        AppLogger.info("wrn", "white check fail");
                        return;
                    }
                }

                // The content given to the handler is built apart from the one given to the
                // checker.
                final H5CallContentWrapper call = H5CallContentWrapper.createH5CallContent(pluginName, method, paramName);
                // Cleared so that, after handler.call, it holds only what this handler sent
                // synchronously.
                lastResponse = null;
                // Records when this call's callback was handed to a handler, keyed by the
                // callback's hash code.
                lastCallTimes.put(callback.hashCode(), System.currentTimeMillis());
                try {
                    handler.call(call, callback);

                    // Stays null when the handler replies later or not at all.
                    Object response = lastResponse;

                } catch (H5CallObjectJsonParseException e) {
                    BaseCBObject result = new BaseCBObject();
                    result.hyResponse.rspCode = "0";
                    result.hyResponse.rspDesc = e.getError() + e.getMessage();
                    result.hyResponse.helpHint = e.getSolve();
                    callback.respond(call, result);
                } catch (Exception e) {
                    BaseCBObject result = new BaseCBObject();
                    result.hyResponse.rspCode = "0";
                    result.hyResponse.rspDesc = "非 params JSON转换异常，请联系api提供者进行排查.";
                    result.hyResponse.helpHint = "需要排查Native代码逻辑.";
                    callback.respond(call, result);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (destroyed) return;
        // Only request codes registered through BridgeEnv reach a listener; any other code is
        // ignored there.
        env.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Drops pending activity-result listeners and all shared and temporary data.
        env.clear();
    }
}
