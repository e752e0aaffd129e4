/*
 * Implemented once per bridge method; it receives the page's call and answers through the
 * callback.
 */
package bridge;

import com.qualerel.simplebridge.base.H5CallContentWrapper;

public interface BridgeHandler {

    void call(H5CallContentWrapper h5CallContentWrapper, BridgeCallback bridgeCallback);

}
