package com.mivazo.home.widget.dialog;

import android.view.View;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

/**
 * 联系乘客：确认后由调用方拨打（虚拟号优先）。
 */
public class BottomCallPhoneDialog extends BottomDialogFragment implements View.OnClickListener {

    private OnCallConfirmListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_call_phone;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.btn_call_phone_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_call_phone_confirm).setOnClickListener(this);
    }

    public void setOnCallListener(OnCallConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call_phone_confirm && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public interface OnCallConfirmListener {
        void onConfirm();
    }
}
