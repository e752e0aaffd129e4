package app.webview;

import java.util.ArrayList;

import webview.PermissionCallback;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    public interface Callback {
        void onResult(boolean hasPermission);
    }

    /** Asks through the requester; the callback learns whether every permission was granted. */
    public static void request(PermissionRequester requester, final String[] permissions, int requestCode, final Callback callback) {
        if (requester == null) {
            callback.onResult(false);
            return;
        }
        requester.requestPermissions(permissions, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int code, ArrayList<String> perms) {
                callback.onResult(perms.size() == permissions.length);
            }

            @Override
            public void onPermissionsDenied(int code, ArrayList<String> perms) {
                callback.onResult(false);
            }
        });
    }
}
