/*
 * Requests the CALL_PHONE permission through XXPermissions and, once it is granted, asks the user
 * to confirm before placing a direct call to the given number. The request passes through
 * DialogPermissionInterceptor, and then one of two callbacks runs. A refusal shows an AlertDialog
 * that offers the app's permission settings. A full grant shows a BottomConfirmDialog2 whose
 * confirm action starts the call. Nothing is dialed until both the permission and the confirmation
 * are given.
 */
package com.mivazo.home.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.permission.ui.DialogPermissionInterceptor;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mivazo.home.R;
import com.mivazo.home.widget.dialog.BottomConfirmDialog2;
import com.mivazo.home.widget.dialog.ConfirmListener;

import util2.ResourceUtil;

import java.util.List;

public class PhoneCallHelper {

    @SuppressLint("CheckResult")
    public static void callPhone(Activity activity, String telPhoneNum) {
        String permission = "android.permission.CALL_PHONE";
        // activity is captured by every callback below and used for the dialogs and the call
        // Intent.
        XXPermissions.with(activity)
                .permission(permission)
                .interceptor(new DialogPermissionInterceptor())
                .request(
                        new OnPermissionCallback() {
                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                // Runs for any denial, whether or not never marks it as permanent,
                                // and the positive button opens the permission screen for
                                // CALL_PHONE.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(ResourceUtil.getString2(R.string.permission_call_title))
                                        .setMessage(ResourceUtil.getString2(R.string.permission_call_desc))
                                        .setPositiveButton(
                                                ResourceUtil.getString2(R.string.go_setting),
                                                (dialog, which) ->
                                                        XXPermissions.startPermissionActivity(
                                                                activity, new String[]{permission}))
                                        .setNegativeButton(
                                                ResourceUtil.getString2(R.string.cancel),
                                                (dialog, which) -> builder.create().dismiss())
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                // A partial grant, with all false, does nothing, so no
                                // confirmation dialog appears.
                                if (all) {
                                    BottomConfirmDialog2 dialog = new BottomConfirmDialog2(activity);
                                    dialog.setContent("是否确认拨打：" + telPhoneNum);
                                    dialog.setOnConfirmListener(
                                            new ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    try {
                                                        // A failure to start the call shows a short message,
                                                        // and the dialog is dismissed in either
                                                        // case.
                                                        Uri data = Uri.parse("tel:" + telPhoneNum);
                                                        // ACTION_CALL places the call without going through
                                                        // the dialer, which is why CALL_PHONE is requested;
                                                        // the tel: URI carries the number as given.
                                                        Intent intent = new Intent(Intent.ACTION_CALL, data);
                                                        // NEW_TASK starts the call screen in a task of its
                                                        // own.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        activity.startActivity(intent);
                                                    } catch (Throwable e) {
                                                        Toast.makeText(activity, "拨打失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.setOnCancelListener(() -> {
                                    });

                                    // The dialog is shown only after its listeners are set, so the
                                    // confirm action is wired before the user can tap it.
                                    dialog.show();
                                }
                            }
                        });
    }
}
