package app.webview;

/** How a web container sets its WebView up. */
public interface WebViewConfig {
    boolean drawingCacheEnabled();

    boolean openHardwareAcceleration();

    boolean viewPort();

    /** "1": no hardware layer. */
    String hardwareType();
}
