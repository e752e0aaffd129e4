/*
 * Maps the WebView's default user agent to the string it should send.
 */
package app.webview;

public interface UserAgentProvider {
    String userAgent(String userAgent);
}
