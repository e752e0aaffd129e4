/*
 * Lets a handler answer the page, either as a response to the call it received or as a callback
 * addressed by plugin, method and callback name.
 */
package bridge;

import com.qualerel.simplebridge.base.H5CallContentWrapper;

public abstract class BridgeCallback {

    public abstract void respond(H5CallContentWrapper h5CallContentWrapper, Object obj);

    public abstract void callback(String pluginName, String method, String callback, String json);

    public abstract void callbackWithExtra(String pluginName, String method, String callback, String json, String json2);
}
