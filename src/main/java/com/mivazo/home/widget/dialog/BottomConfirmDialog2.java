/*
 * Bottom-positioned confirmation dialog with a description and close, cancel and confirm controls.
 * The setters chain and store the text and the callbacks. initViews applies the text and wires all
 * three controls to onClick, which sends close and cancel to the cancel callback and confirm to
 * the confirm callback.
 */
package com.mivazo.home.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivazo.home.R;
import com.mivazo.home.base.BaseDialog;

import util2.StringUtil;

public class BottomConfirmDialog2 extends BaseDialog implements View.OnClickListener {
    private ConfirmListener confirmListener = null;
    private CancelListener cancelListener = null;
    private String content = "";

    public BottomConfirmDialog2(@NonNull Context context) {
        super(context, "bottom");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_confirm;
    }

    @Override
    protected void initViews() {
        setSize(-1, -2);

        TextView tvDesc = findViewById(R.id.tvDesc);
        findViewById(R.id.closeImg).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        // The text is read only here, so setContent must run before initViews; an empty string
        // leaves the layout's own text in place.
        if (!StringUtil.isEmpty(content)) {
            tvDesc.setText(content);
        }
    }

    public BottomConfirmDialog2 setContent(String content) {
        this.content = content;
        return this;
    }

    public BottomConfirmDialog2 setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public BottomConfirmDialog2 setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeImg || v.getId() == R.id.tvCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            // Close and cancel dismiss the dialog even when no cancel listener is set.
            dismiss();
        } else if (v.getId() == R.id.tvConfirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }
}
