package app.webview;

import webview.PermissionCallback;

/** Asks the user for runtime permissions on behalf of a web page's bridge calls. */
public interface PermissionRequester {
    void requestPermissions(String[] permissions, int requestCode, PermissionCallback callback);

    /** The same request, made in answer to a user's tap. */
    void requestPermissionsByClick(String[] permissions, int requestCode, PermissionCallback callback);
}
