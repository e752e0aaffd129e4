/*
 * Supplies WebViewController's collaborators; its constructor calls each of these five methods
 * once.
 */
package app.webview;

public interface WebViewDependencies {
    UrlRules.UrlRuleHandler urlParamHandle();
    UserAgentProvider baseInfoProvider();
    WebViewCallback webViewClientCallback();
    PermissionRequester permissionRequester();
    WebViewConfig webconfigProvider();
}
