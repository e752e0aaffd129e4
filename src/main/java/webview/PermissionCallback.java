package webview;

import java.util.ArrayList;

/**
 * Answer to a permission request made through app.webview.PermissionRequester: the granted, or
 * the denied, permissions of the request with the given code.
 */
public interface PermissionCallback {

    void onPermissionsGranted(int requestCode, ArrayList<String> permissions);

    void onPermissionsDenied(int requestCode, ArrayList<String> permissions);
}
