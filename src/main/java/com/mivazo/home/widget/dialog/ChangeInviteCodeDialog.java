package com.mivazo.home.widget.dialog;

import android.view.View;
import android.widget.EditText;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

/**
 * Invite code sheet: the driver enters the code or, when the server allows it, says there is
 * none. A wrong code is shown inline and the sheet stays open.
 */
public class ChangeInviteCodeDialog extends BottomDialogFragment implements View.OnClickListener {

    private boolean noInviteCodeVisible;

    private InviteCodeListener listener;

    private EditText etInviteCode;

    private View tvError;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_change_invite_code;
    }

    @Override
    protected void initView(View view) {
        etInviteCode = view.findViewById(R.id.et_invite_code);
        tvError = view.findViewById(R.id.tv_invite_code_error);
        view.findViewById(R.id.tv_invite_code_submit).setOnClickListener(this);
        View noCode = view.findViewById(R.id.tv_no_invite_code);
        noCode.setOnClickListener(this);
        noCode.setVisibility(noInviteCodeVisible ? View.VISIBLE : View.GONE);
    }

    public void setNoInviteCodeVisible(boolean visible) {
        this.noInviteCodeVisible = visible;
    }

    public void setInviteCodeListener(InviteCodeListener listener) {
        this.listener = listener;
    }

    public void showInviteCodeError() {
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_invite_code_submit) {
            tvError.setVisibility(View.GONE);
            listener.onSubmit(etInviteCode.getText().toString().trim());
        } else if (v.getId() == R.id.tv_no_invite_code) {
            listener.onNoInviteCodeClick();
        }
    }

    public interface InviteCodeListener {
        void onNoInviteCodeClick();

        void onSubmit(String code);
    }
}
