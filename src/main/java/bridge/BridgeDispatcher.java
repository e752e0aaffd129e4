/*
 * Carries bridge calls to native handlers and sends responses and callbacks back to the page. It
 * also forwards activity results and stops work on destroy.
 */
package bridge;

import android.content.Intent;

import com.qualerel.simplebridge.base.H5CallContentWrapper;

public interface BridgeDispatcher {

    void dispatchToWeb(String pluginName, String method, String callback,
                       String json, String extra);

    void setWhiteListChecker(WhiteListChecker checker);

    void respond(H5CallContentWrapper bean, Object rsp);

    void handleBridgeCall(String pluginName, String method, String json);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
