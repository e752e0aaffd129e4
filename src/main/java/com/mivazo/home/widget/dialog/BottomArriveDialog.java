/*
 * A bottom-sheet dialog that shows an optional styled description and reports the user's choice
 * through ArriveDialogListener. The caller sets the description and the listener before the view
 * is built. initView copies the description into tvDesc and routes the close, cancel and confirm
 * controls to onClick, which calls the listener and then dismisses.
 */
package com.mivazo.home.widget.dialog;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

import util2.StringUtil;

public class BottomArriveDialog extends BottomDialogFragment implements View.OnClickListener {

    /**
     * Styled text for tvDesc. initView reads it only once, so it must be set before the view is
     * created to appear. When it is empty, the layout's own text stays.
     */
    private SpannableString description;

    private ArriveDialogListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_fragment_arrive;
    }

    @Override
    protected void initView(View view) {


        TextView tvDesc = view.findViewById(R.id.tvDesc);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this);

        if (!StringUtil.isEmpty(description)) {
            tvDesc.setText(description);
        }
    }

    public void setDescription(SpannableString description) {
        this.description = description;
    }

    public void setListener(ArriveDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Close and cancel both report onCancel. With no listener set, no button dismisses the
        // dialog.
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


    public interface ArriveDialogListener
    {
        void onConfirm();
        void onCancel();
    }
}
