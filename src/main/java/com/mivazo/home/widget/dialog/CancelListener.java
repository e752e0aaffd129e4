/*
 * Callback invoked when the user cancels or closes a dialog.
 */
package com.mivazo.home.widget.dialog;

public interface CancelListener {
    void onCancel();
}
