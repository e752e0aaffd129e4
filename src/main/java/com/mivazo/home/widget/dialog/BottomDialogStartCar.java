/*
 * A bottom-sheet confirmation dialog with an optional title and a single confirm callback.
 * setTitle and setListener must be called before the view is built, since initView reads the title
 * once and binds the close, cancel and confirm controls to onClick.
 */
package com.mivazo.home.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

import util2.StringUtil;

public class BottomDialogStartCar extends BottomDialogFragment implements View.OnClickListener {

    /**
     * Set through setTitle. An empty value leaves the layout's title text unchanged.
     */
    private String title;

    private StartCarDialogListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_fragment_start_car;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(StartCarDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Close and cancel just dismiss without notifying anyone, so the listener interface
        // carries only onConfirm.
        if (v.getId() == R.id.iv_common_bottom_dialog_close_img)
        {
            dismiss();
        }
        else if (v.getId() == R.id.btn_common_bottom_dialog_cancel)
        {
            dismiss();
        }
        else if (v.getId() == R.id.btn_common_bottom_dialog_confirm)
        {
            // Confirm dismisses only after onConfirm, so with no listener it leaves the dialog
            // open.
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        }
    }


    public interface StartCarDialogListener {
        void onConfirm();
    }
}
