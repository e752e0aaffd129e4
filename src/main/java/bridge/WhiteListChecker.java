/*
 * Decides from the page URL and the call content whether a bridge call may run.
 */
package bridge;

import com.qualerel.simplebridge.base.H5CallContentWrapper;

public interface WhiteListChecker {

    boolean check(String webViewUrl, H5CallContentWrapper callContent);

}
