/*
 * A bottom-sheet confirmation dialog that shows a plain-text message and delivers cancel or
 * confirm through ConfirmDialogListener. setMessage and setListener must run before the view is
 * built. initView puts the message into tvDesc and wires close, cancel and confirm to onClick,
 * which notifies the listener and then dismisses.
 */
package com.mivazo.home.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

import util2.StringUtil;

public class BottomConfirmDialog extends BottomDialogFragment implements View.OnClickListener {

    private String message;

    private ConfirmDialogListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_fragment_confirm;
    }

    @Override
    protected void initView(View view) {


        TextView tvDesc = view.findViewById(R.id.tvDesc);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this);

        // An empty or unset message leaves the layout's default text in place.
        if (!StringUtil.isEmpty(message)) {
            tvDesc.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens only inside the null check, so without a listener every button leaves
        // the dialog open. Close and cancel both map to onCancel.
        if (v.getId() == R.id.closeImg)
        {
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        }
        else if (v.getId() == R.id.tvCancel)
        {
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        }
        else if (v.getId() == R.id.tvConfirm)
        {
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        }
    }


    public interface ConfirmDialogListener
    {
        void onConfirm();
        void onCancel();
    }
}
