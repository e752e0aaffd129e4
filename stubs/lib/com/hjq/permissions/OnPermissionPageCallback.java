// Stand-in for XXPermissions (com.hjq.permissions): told, on return from the system permission
// settings page, whether the permissions are granted now.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
