/*
 * Passes the result of a recording-permission request on to a PermissionCallback, and also shows a
 * toast when the denial is permanent.
 */
package com.mivazo.home.main.fragment

import com.hjq.permissions.OnPermissionCallback

class RecordPermissionCallback internal constructor(
    private val callback: HomeFragment.PermissionCallback?,
    private val fragment: HomeFragment
) : OnPermissionCallback {

    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        if (doNotAskAgain) {
            fragment.showToastMessage("录音权限被永久拒绝，请手动授予录音权限")
        }
        callback!!.onFailure()
    }

    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        // A partial grant calls neither onSuccess nor onFailure.
        if (allGranted) {
            callback?.onSuccess()
        }
    }
}
