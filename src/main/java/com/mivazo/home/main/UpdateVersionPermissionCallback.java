/*
 * Permission callback for UpdateVersionActivity that passes a grant, with its permission list and
 * flag, to the static UpdateVersionActivity.onStorageGrantedWithList along with the held activity;
 * a denial is passed to b_2.a with this callback.
 */
package com.mivazo.home.main;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.b_2;

import java.util.List;

public final class UpdateVersionPermissionCallback implements OnPermissionCallback {

    public final UpdateVersionActivity activity;

    public UpdateVersionPermissionCallback(UpdateVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        UpdateVersionActivity.onStorageGrantedWithList(this.activity, list, z);
    }

    @Override
    public void onDenied(List list, boolean z) {
        b_2.a(this, list, z);
    }
}
