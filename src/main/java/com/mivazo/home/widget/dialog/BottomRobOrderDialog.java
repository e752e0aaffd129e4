/*
 * A bottom-sheet dialog with a message view and close, cancel and confirm controls, and no
 * listener. initView puts a non-empty message into tvDesc, and onClick dismisses on close or
 * cancel.
 */
package com.mivazo.home.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

import util2.StringUtil;

public class BottomRobOrderDialog extends BottomDialogFragment implements View.OnClickListener {

    /**
     * initView reads this once. When it is empty, tvDesc keeps the layout's text.
     */
    private String message;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_rob_order;
    }

    @Override
    protected void initView(View view) {


        TextView tvDesc = view.findViewById(R.id.tvDesc);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this);

        if (!StringUtil.isEmpty(message)) {
            tvDesc.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeImg)
        {
            dismiss();
        }
        else if (v.getId() == R.id.tvCancel)
        {
            dismiss();
        }
        else if (v.getId() == R.id.tvConfirm)
        {

        }
    }
}
