package webview;

import java.util.ArrayList;

/** The outcome of a {@code PermissionRequester} request. */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode, ArrayList<String> perms);

    void onPermissionsDenied(int requestCode, ArrayList<String> perms);
}
