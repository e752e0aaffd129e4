/*
 * Route action that registers a privacy-agreement callback with PrivacyManager. When the manager
 * needs a dialog, it gets a factory that builds a PrivacyDialog and forwards cancel and confirm to
 * the manager's callback. A positive result stores the "agreed" flag that PrivacyInterceptor
 * checks, then runs SDK initialization.
 */
package com.obterix.cardriver.hegui;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.obterix.cardriver.SdkInitializer;
import com.obterix.cardriver.hegui.ui.PrivacyDialog;
import com.mivazo.home.widget.dialog.CancelListener;
import com.mivazo.home.widget.dialog.ConfirmListener;

import privacy.AgreementCallback;
import privacy.DialogFactory;
import prefs.SpHelper;

public class HeGuiAction implements actions.Action {

    @Override
    public void actEvent(route.RouteContext context, args.ActionArgs actionArgs) {
        PrivacyManager.instance.setAgreement(new AgreementCallback() {
            @NonNull
            @Override
            public DialogFactory createDialog() {
                return obtainDialog();
            }

            @Override
            public void onResult(boolean value) {
                // Only agreement is handled; a false result leaves the flag unset, so
                // PrivacyInterceptor keeps returning -1.
                if (value) {
                    SpHelper.getInstance().putBoolean("agreed", true);
                    SdkInitializer.initIfNeeded();
                }
            }
        });
    }


    private DialogFactory obtainDialog() {
        return new DialogFactory() {
            @Override
            public void show(@NonNull Activity activity, @NonNull final DialogCallback callback) {
                // A new dialog is built on every show call, bound to the activity the caller
                // supplies.
                PrivacyDialog dialog = new PrivacyDialog(activity);
                dialog.setCancelListener(
                        new CancelListener() {
                            @Override
                            public void onCancel() {
                                callback.onCancel();
                            }
                        }
                ).setConfirmListener(
                        new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The callback is notified before the dismiss, and a failure while
                                // dismissing is printed rather than thrown; cancel, by contrast,
                                // does not dismiss here.
                                callback.onConfirm();
                                try {
                                    dialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                );

                dialog.show();
            }
        };
    }
}
