/*
 * A bottom-sheet warning that the user has not paid, using the same hint layout as
 * BottomHintDialog but different text. initView builds a fixed sentence with one coloured phrase
 * and wires the close and got-it controls. onClick notifies NoPayHintDialogListener when present
 * and always dismisses.
 */
package com.mivazo.home.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

public class BottomNoPayHintDialog extends BottomDialogFragment implements View.OnClickListener {

    private NoPayHintDialogListener listener;

    @Override
    public int getLayoutId() {
        // This is the same layout resource as BottomHintDialog, so both rely on tvDesc, closeImg
        // and gotIt existing there.
        return R.layout.dialog_bottom_hint;
    }

    @Override
    protected void initView(View view) {


        TextView tvDesc = view.findViewById(R.id.tvDesc);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.gotIt).setOnClickListener(this);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("该用户未付款，请 联系乘客付款后 再开始出发，避免给您造成损失。");
        // Indices 9 to 16 (end exclusive) colour the seven characters between the two spaces, the
        // phrase asking to contact the passenger for payment. Editing the sentence means
        // recounting these offsets.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6554E0")), 9, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setHighlightColor(Color.TRANSPARENT);
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvDesc.setText(spannableString);
    }

    public void setListener(NoPayHintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses whether or not a listener is set.
        if (v.getId() == R.id.closeImg)
        {
            if (listener != null) {
                listener.close();
            }
            dismiss();
        }
        else if (v.getId() == R.id.gotIt)
        {
            if (listener != null) {
                listener.onGotIt();
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface NoPayHintDialogListener
    {
        void onGotIt();
        void close();
    }
}
