/*
 * Callback invoked when the user taps a dialog's confirm control.
 */
package com.mivazo.home.widget.dialog;

public interface ConfirmListener {
    void onConfirm();
}
