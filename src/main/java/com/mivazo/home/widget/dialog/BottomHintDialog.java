/*
 * A bottom-sheet hint telling the user to remind the passenger to confirm boarding, with one
 * phrase coloured inside a fixed sentence. initView builds the spannable text and wires the close
 * icon and the got-it button. onClick notifies HintDialogListener if one is set and dismisses in
 * every case.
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

public class BottomHintDialog extends BottomDialogFragment implements View.OnClickListener {

    /**
     * Optional. Clicks still dismiss when it is null.
     */
    private HintDialogListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_hint;
    }

    @Override
    protected void initView(View view) {


        TextView tvDesc = view.findViewById(R.id.tvDesc);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.gotIt).setOnClickListener(this);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("乘客上车后，记得提醒乘客 [点击确认上车] 哦");
        // Colours index 13 up to, but not including, 21: the bracketed "[点击确认上车]".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6554E0")), 13, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The highlight colour is made transparent and LinkMovementMethod is set. The only span
        // added, however, is a ForegroundColorSpan, which responds to no taps.
        tvDesc.setHighlightColor(Color.TRANSPARENT);
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvDesc.setText(spannableString);
    }

    public void setListener(HintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Unlike the confirm dialogs, dismissal here sits outside the null check, so both controls
        // always close the dialog.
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

    public interface HintDialogListener
    {
        void onGotIt();
        void close();
    }
}
