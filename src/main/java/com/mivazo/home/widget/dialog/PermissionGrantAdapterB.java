/*
 * Permission callback tied to a VersionUpdateDialog. Grant results go, with the dialog, the
 * permission list and the all-granted flag, to its static notifyStoragePermissionGranted, and
 * denials fall back to the interface's default onDenied.
 */
package com.mivazo.home.widget.dialog;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class PermissionGrantAdapterB implements OnPermissionCallback {
    public final VersionUpdateDialog owner;

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
    }

    public PermissionGrantAdapterB(VersionUpdateDialog owner){
        this.owner = owner;
    }

    @Override
    public final void onGranted(List<String> permissions, boolean allGranted) {
        VersionUpdateDialog.notifyStoragePermissionGranted(this.owner, permissions, allGranted);
    }

}
