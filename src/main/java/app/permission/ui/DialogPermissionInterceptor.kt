/*
 * Wraps the XXPermissions request flow with dialogs that explain each request and its result.
 * launchPermissionRequest either starts PermissionFragment at once and shows a TipsDialog
 * rationale 300 ms later, or, when a special permission is still ungranted, asks for confirmation
 * in an AlertDialog first. Results come back through the three overrides. Granted and denied lists
 * go to the callback, and denials may add a settings dialog or a hint message. The requesting flag
 * and the dialog field link the launch to finishPermissionRequest: once that clears the flag, a
 * delayed rationale that has not yet run shows nothing.
 */
package app.permission.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.zentafen.permission.R
import permission.dialog.TipsDialog
import message.MessageHelper

/**
 *    desc   : 将权限申请在弹窗中进行处理、完全自定义实现
 */
class DialogPermissionInterceptor : IPermissionInterceptor {
    /**
     * The rationale dialog most recently shown, kept so finishPermissionRequest can dismiss it.
     * Each showRationaleDialog call replaces it.
     */
    private var dialog: TipsDialog? = null
    /**
     * Set by launchPermissionRequest and cleared by finishPermissionRequest. showRationaleDialog
     * returns early while it is false, so a request that ends within the 300 ms delay never shows
     * its rationale.
     */
    private var requesting = false
    /**
     * Bound to the main looper, so the delayed rationale runs on the UI thread.
     */
    private val handler =  Handler(Looper.getMainLooper())

    /**
     * On API 30 and above this uses PackageManager's label for the background option. On older
     * versions, or when that label is empty, it falls back to a string resource.
     */
    private fun getBackgroundOptionLabel(context: Context): String {
        var optionLabel: String = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val backgroundPermissionOptionLabel: CharSequence =
                context.packageManager.backgroundPermissionOptionLabel
            optionLabel = backgroundPermissionOptionLabel.toString()
        }
        if (!TextUtils.isEmpty(optionLabel)) {
            return optionLabel
        }
        return context.getString(R.string.common_permission_background_default_option_label)
    }

    /**
     * Marks a request as running. Only the permissions not yet granted feed the dialog text and
     * the denial report, while both launch paths pass the full list to PermissionFragment.
     */
    override fun launchPermissionRequest(
        activity: Activity, allPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        requesting = true
        val deniedPermissions: List<String> = XXPermissions.getDenied(activity, allPermissions)
        val tipsText: String = activity.getString(
            R.string.common_permission_message,
            PermissionTextUtils.joinPermissionGroupNames(*deniedPermissions.toTypedArray())
        )
        // Starts true and becomes false at the first ungranted special permission.
        // MANAGE_EXTERNAL_STORAGE below API 30 does not count, so a request for only that
        // permission on API 29 still launches directly.
        var direct = true
        for (allPermission in allPermissions) {
            if (XXPermissions.isSpecial(allPermission) && !XXPermissions.isGranted(
                    activity,
                    allPermission
                )
            ) {
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.R && TextUtils.equals(
                        Permission.MANAGE_EXTERNAL_STORAGE,
                        allPermission
                    ))
                ) {
                    direct = false
                    break
                }
            }
        }
        if (direct) {
            // Passing this interceptor routes the results to grantedPermissionRequest,
            // deniedPermissionRequest and finishPermissionRequest.
            PermissionFragment.launch(
                activity,
                ArrayList(allPermissions),
                this,
                callback
            )
            // The rationale appears 300 ms after the launch, over the system prompt. If
            // finishPermissionRequest has run by then, requesting is false and nothing is shown.
            handler.postDelayed({
                showRationaleDialog(this@DialogPermissionInterceptor, activity, deniedPermissions)
            }, 300)
        } else {
            // The user must confirm before the request starts. OK dismisses the dialog and
            // launches the request. No dismisses it and reports the denied list without launching.
            // setCancelable(false) means back presses and outside touches do not close it.
            AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_description)
                .setMessage(tipsText)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.base_permissions_ok
                ) { dialog: DialogInterface?, which: Int ->
                    relaunchPermissions(
                        activity,
                        allPermissions,
                        this,
                        callback,
                        dialog!!,
                        which
                    )
                }
                .setNegativeButton(
                    R.string.base_permissions_no
                ) { dialog: DialogInterface?, which: Int ->
                    cancelRationale(
                        callback,
                        deniedPermissions,
                        dialog!!,
                        which
                    )
                }.show()
        }
    }

    /**
     * Both the interceptor and the activity are checked again because this runs after a delay. The
     * title and hint come from the denied permissions' group names.
     */
    private fun showRationaleDialog(
        interceptor: DialogPermissionInterceptor,
        activity: Activity,
        deniedPermissions: List<String>
    ) {
        if (!interceptor.requesting) {
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        var title: String
        var hint: String
        var name =
            PermissionTextUtils.joinPermissionGroupNames(
                *deniedPermissions.toTypedArray()
            )
        // Group names are joined with "、", so more than one part means several groups. For
        // example, two joined groups split into two parts and take the first branch. The single
        // background-location and background-sensor cases are reached only when the names split
        // into one part.
        var nameList = name.toString().split("、")
        when {
            nameList.isNotEmpty() && nameList.size > 1 -> {
                title = "申请访问${name}权限"
                hint = "用于为您提供${PermissionTextUtils.buildUsageSummary(nameList)}等操作"
            }
            deniedPermissions.size == 1 && deniedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> {
                title = "申请访问后台定位权限"
                hint = "该功能需要使用后台定位权限，请在定位权限中选择“始终允许”选项"
            }
            deniedPermissions.size == 1 && deniedPermissions.contains(Manifest.permission.BODY_SENSORS_BACKGROUND) -> {
                title = "申请访问后台传感器权限"
                hint = "该功能需要使用后台传感器权限，请在传感器权限中选择“始终允许”选项"
            }
            else -> {
                title = PermissionTextUtils.getRequestHint(name.toString())
                hint = PermissionTextUtils.getUsageDescription(name.toString())
            }
        }
        // The dialog is stored in the field so finishPermissionRequest can dismiss it when the
        // system prompt returns.
        val dialog1 = TipsDialog.createDialog(activity, title, hint)
        interceptor.dialog = dialog1
        interceptor.dialog?.show()
    }

    /**
     * Dismisses the confirmation, then starts the request with the full permission list and this
     * interceptor.
     */
    private fun relaunchPermissions(
        activity: Activity, allPermissions: List<String>,
        interceptor: DialogPermissionInterceptor, callback: OnPermissionCallback?,
        dialog: DialogInterface, which: Int
    ) {
        dialog.dismiss()
        PermissionFragment.launch(activity,
            ArrayList(allPermissions), interceptor, callback
        )
    }

    /**
     * Dismisses the confirmation and reports the still-denied list with doNotAskAgain false. The
     * system prompt is not shown on this path.
     */
    private fun cancelRationale(
        callback: OnPermissionCallback?, deniedPermissions: List<String>,
        dialog: DialogInterface, which: Int
    ) {
        dialog.dismiss()
        if (callback == null) {
            return
        }
        callback.onDenied(deniedPermissions, false)
    }

    /**
     * Picks the title and hint by the same cases as showRationaleDialog, but with failure wording,
     * and uses getDeniedHint in the fallback case.
     */
    private fun showDeniedDialog(
        activity: Activity?, allPermissions: List<String>, deniedPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        // Results can arrive after the activity has started finishing or was destroyed, so no
        // dialog is attached to it then.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        var title: String
        var hint: String
        var name =
            PermissionTextUtils.joinPermissionGroupNames(
                *deniedPermissions.toTypedArray()
            )
        var nameList = name.toString().split("、")
        when {
            nameList.isNotEmpty() && nameList.size > 1 -> {
                title = "申请${name}权限失败"
                hint = "您禁用了${name}权限，需要手动去开启"
            }
            deniedPermissions.size == 1 && deniedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> {
                title = "申请后台定位权限失败"
                hint = "该功能需要使用后台定位权限，请在定位权限中选择“始终允许”选项"
            }
            deniedPermissions.size == 1 && deniedPermissions.contains(Manifest.permission.BODY_SENSORS_BACKGROUND) -> {
                title = "申请后台传感器权限失败"
                hint = "该功能需要使用后台传感器权限，请在传感器权限中选择“始终允许”选项"
            }
            else -> {
                title = PermissionTextUtils.getDeniedHint(name.toString())
                hint =
                    PermissionTextUtils.getUsageDescription(name.toString())
            }
        }

        // With an empty title or hint no dialog is shown. The callback has heard of the denial
        // already, in deniedPermissionRequest, so neither path here reports it again.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(hint)) {
            // OK opens the settings page for the denied permissions. No only dismisses the dialog.
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(hint)
                .setCancelable(false)
                .setPositiveButton(  // 打开授权设置界面
                    R.string.base_permissions_ok,
                    DialogInterface.OnClickListener { dd: DialogInterface, which: Int ->
                        openSettingsPage(
                            activity, deniedPermissions, callback, allPermissions, dd, which
                        )
                    })
                .setNegativeButton(
                    R.string.base_permissions_no,
                    DialogInterface.OnClickListener { dd: DialogInterface, which: Int ->
                        cancelDeniedDialog(
                            callback,
                            deniedPermissions,
                            dd,
                            which
                        )
                    })
                .show()
            return
        }
    }

    /**
     * Dismisses the denial dialog and opens the system settings page for the denied permissions.
     * If they come back granted, the callback gets onGranted with the full original list and
     * allGranted true.
     */
    private fun openSettingsPage(
        activity: Activity, deniedPermissions: List<String>,
        callback: OnPermissionCallback?, allPermissions: List<String>,
        dialog: DialogInterface, which: Int
    ) {
        dialog.dismiss()
        XXPermissions.startPermissionActivity(
            activity,
            deniedPermissions,
            object : OnPermissionPageCallback {
                override fun onGranted() {
                    if (callback == null) {
                        return
                    }
                    callback.onGranted(allPermissions, true)
                }

                override fun onDenied() {
                    // Still denied: the callback has heard so already.
                }
            })
    }

    /**
     * Only dismisses the dialog.
     */
    private fun cancelDeniedDialog(
        callback: OnPermissionCallback?, deniedPermissions: List<String>,
        dialog: DialogInterface, which: Int
    ) {
        dialog.dismiss()
    }


    /**
     * Passes the granted list and the all-granted flag straight through. Nothing happens without a
     * callback.
     */
    override fun grantedPermissionRequest(
        activity: Activity, allPermissions: List<String>,
        grantedPermissions: List<String>, allGranted: Boolean,
        callback: OnPermissionCallback?
    ) {
        if (callback == null) {
            return
        }
        callback.onGranted(grantedPermissions, allGranted)
    }

    /**
     * After the callback is told, a denial marked do-not-ask-again leads to a dialog or hint and
     * the method returns. Any other denial gets feedback only when a single background permission
     * was refused.
     */
    override fun deniedPermissionRequest(
        activity: Activity, allPermissions: List<String>, deniedPermissions: List<String>,
        doNotAskAgain: Boolean, callback: OnPermissionCallback?
    ) {
        // The callback hears of the denial before any dialog, and only here.
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain)
        }

        // 如果当前请求被拒绝了，则弹出授权对话框提示用户
        if (doNotAskAgain) {
            // When ACCESS_MEDIA_LOCATION is the only permanently denied permission, the user gets
            // a brief hint instead of the settings dialog.
            if (deniedPermissions.size == 1 && Permission.ACCESS_MEDIA_LOCATION == deniedPermissions[0]) {
                MessageHelper.showHint(
                    activity, activity.window.decorView, R.string.common_permission_media_location_hint_fail
                )
            } else {
                showDeniedDialog(activity, allPermissions, deniedPermissions, callback)
            }
            return
        }
        // Without do-not-ask-again, only a lone denied ACCESS_BACKGROUND_LOCATION or
        // BODY_SENSORS_BACKGROUND shows a hint. The hint names the option label, such as the
        // system's background label on API 30 and above. Other denials show nothing beyond the
        // callback.
        if (deniedPermissions.size == 1) {
            val optionLabel: String = getBackgroundOptionLabel(activity)
            if (TextUtils.equals(
                    Permission.ACCESS_BACKGROUND_LOCATION,
                    deniedPermissions[0]
                )
            ) {
                MessageHelper.showHint(
                    activity, activity.window.decorView,
                    activity.getString(
                        R.string.common_permission_background_location_fail_hint,
                        optionLabel
                    )
                )
            }
            if (TextUtils.equals(
                    Permission.BODY_SENSORS_BACKGROUND,
                    deniedPermissions[0]
                )
            ) {
                MessageHelper.showHint(
                    activity, activity.window.decorView,
                    activity.getString(
                        R.string.common_permission_background_sensors_fail_hint,
                        optionLabel
                    )
                )
            }
        }
    }
    /**
     * Runs at the end of the request. Clearing requesting makes any pending rationale return
     * without showing, because the posted runnable itself is left queued. The shown rationale is
     * then dismissed and released.
     */
    override fun finishPermissionRequest(
        activity: Activity, allPermissions: List<String>,
        skipRequest: Boolean, callback: OnPermissionCallback?
    ) {
        requesting = false
        dialog?.dismiss()
        dialog = null

    }
}
