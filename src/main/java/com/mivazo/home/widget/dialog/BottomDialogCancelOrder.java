/*
 * A bottom-sheet dialog for confirming an order cancellation, reporting close, cancel or confirm
 * through CancelOrderDialogListener. initView binds the title view and the three controls to
 * onClick. Each click forwards to the listener and then dismisses.
 */
package com.mivazo.home.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

import util2.StringUtil;

public class BottomDialogCancelOrder extends BottomDialogFragment implements View.OnClickListener {

    /**
     * initView reads this once. When it is empty, the title view keeps the layout's text.
     */
    private String title;

    private CancelOrderDialogListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_fragment_cancel_order;
    }

    @Override
    protected void initView(View view) {


        TextView tvDesc = view.findViewById(R.id.tv_common_bottom_dialog_title);
        view.findViewById(R.id.iv_common_bottom_dialog_close_img).setOnClickListener(this);
        view.findViewById(R.id.btn_common_bottom_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_common_bottom_dialog_confirm).setOnClickListener(this);

        if (!StringUtil.isEmpty(title)) {
            tvDesc.setText(title);
        }
    }

    public void setListener(CancelOrderDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The close icon and the cancel button both report onCancel, and confirm reports
        // onConfirm. Each branch dismisses only after a listener has been notified, so with no
        // listener set the dialog stays on screen.
        if (v.getId() == R.id.iv_common_bottom_dialog_close_img)
        {
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        }
        else if (v.getId() == R.id.btn_common_bottom_dialog_cancel)
        {
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        }
        else if (v.getId() == R.id.btn_common_bottom_dialog_confirm)
        {
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        }
    }


    public interface CancelOrderDialogListener
    {
        void onConfirm();
        void onCancel();
    }
}
