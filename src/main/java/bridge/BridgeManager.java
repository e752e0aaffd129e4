/*
 * Sets up the JavaScript bridge for one WebView and serves as the owner's entry point. The
 * constructor builds the environment and the dispatcher around one shared plugin map. init fills
 * that map from generated registration code and exposes one generated script interface object per
 * module. The remaining methods forward to the dispatcher or the environment.
 */
package bridge;

import android.content.Intent;

import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.generated.BridgeInfos;
import com.qualerel.webview.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeManager {

    /**
     * Shared by reference with the dispatcher, which reads it on every call; it stays empty until
     * init fills it.
     */
    private Map<String, PluginInfo> pluginInfos = new HashMap<>();
    private WebView webView;
    private BridgeEnv env;
    private BridgeDispatcher dispatcher;
    private boolean initialized = false;

    public BridgeManager(WebView webView) {
        this.webView = webView;
        env = new BridgeEnv(webView);
        dispatcher = new BridgeDispatcherImpl(webView, pluginInfos, env);
    }

    public void putSharedData(String key, Object data) {
        env.getSharedData().put(key, data);
    }

    public void respond(H5CallContentWrapper bean, Object result) {
        dispatcher.respond(bean, result);
    }

    public void dispatchCallback(String pluginName, String method, String callback, String json) {
        dispatcher.dispatchToWeb(pluginName, method, callback, json, null);
    }

    public void dispatchCallbackWithExtra(String pluginName, String method, String callback, String json, String extra) {
        dispatcher.dispatchToWeb(pluginName, method, callback, json, extra);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        dispatcher.onDestroy();
    }

    public void init() {
        // init runs once. The flag is set even when the reflective steps below fail, so a failed
        // init is not retried.
        if (initialized) return;

        try {
            Class<?> clz = BridgeInfos.class;
            // Calls the generated static init(HashMap) to register PluginInfo entries. The field
            // holds a HashMap, which matches that parameter type.
            Method m = clz.getDeclaredMethod("init", HashMap.class);
            m.invoke(null, pluginInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Collects each module name once, however many methods the module has.
        List<String> modules = new ArrayList<>();
        for (PluginInfo info : pluginInfos.values()) {
            if (!modules.contains(info.moduleName)) {
                modules.add(info.moduleName);
            }
        }

        for (String moduleName : modules) {
            try {
                // The generated class name is the module name with underscores removed and the
                // first letter capitalized, so module "user_info" loads
                // "com.qualerel.simplebridge.generated.Userinfo". That class needs a constructor
                // taking a BridgeDispatcher.
                Class<?> clz = Class.forName("com.qualerel.simplebridge.generated." + StringUtil.capitalize(moduleName.replace("_", "")));
                Constructor<?> c = clz.getConstructor(BridgeDispatcher.class);
                Object instance = c.newInstance(dispatcher);
                // Exposed to page script under the original module name. A module whose class
                // fails is skipped, and the others continue.
                webView.addJavascriptInterface(instance, moduleName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initialized = true;
    }

    public void setWhiteListChecker(WhiteListChecker checker) {
        dispatcher.setWhiteListChecker(checker);
    }
}
