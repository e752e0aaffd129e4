package app.webview;

import android.content.Intent;

/** The host's lifecycle events that a WebView controller takes. */
public interface LifecycleListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onDestroy();
}
