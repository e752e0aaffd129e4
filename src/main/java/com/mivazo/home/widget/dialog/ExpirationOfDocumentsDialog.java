/*
 * A bottom-sheet notice that a document is about to expire, offering update, cancel, close and a
 * do-not-remind option. The caller sets the expiry text and the listener first. initView caches
 * the views, binds all four controls to onClick and builds the message through highlightText,
 * which colours the sentence's leading subject. onClick dismisses only for close and cancel;
 * update and not-tip go to the listener and leave the dialog open.
 */
package com.mivazo.home.widget.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

public class ExpirationOfDocumentsDialog extends BottomDialogFragment implements View.OnClickListener {

    /**
     * This text is placed at the start of the message. It must be set before initView runs to be
     * used.
     */
    private String expireDate;
    private ExpirationDialogListener listener;
    private Button cancelButton;
    private Button updateButton;
    private LinearLayout closeLayout;
    private TextView notTipView;
    private TextView contentView;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_fragment_card_expire;
    }

    @Override
    protected void initView(View view) {
        contentView = view.findViewById(R.id.tv_card_expire_content);
        notTipView = view.findViewById(R.id.tv_card_expire_not_tip);
        closeLayout = view.findViewById(R.id.ll_card_expire_close_layout);
        updateButton = view.findViewById(R.id.btn_card_expire_update);
        cancelButton = view.findViewById(R.id.btn_card_expire_cancel);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        notTipView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // Only a value longer than one character is used. Null, empty or single-character input
        // falls back to the generic subject "有证件". For example, a 10-character value colours
        // indices 0 to 9, while the fallback colours 0 to 2.
        if (!TextUtils.isEmpty(expireDate) && expireDate.length() > 1) {
            String content = expireDate + " 即将过期，请尽快更新，过期后将无法接单";
            highlightText(content, expireDate.length());
        } else {
            String content = "有证件" + " 即将过期，请尽快更新，过期后将无法接单";
            highlightText(content, "有证件".length());
        }
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setListener(ExpirationDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 将文本开头到 end 的部分变色后显示
     * @param end 字符结束的位置
     */
    private void highlightText(String text, int end) {
        // end must not exceed the text length, or setSpan throws. Both callers pass the length of
        // the prefix the text starts with, so it always fits.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6554E0"));
        // 改变字符的颜色0-end位置
        spannableString.setSpan(colorSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_card_expire_close_layout) {
            dismiss();
        } else if (v.getId() == R.id.btn_card_expire_update) {
            if (listener != null) {
                listener.onUpdate();
            }
        } else if (v.getId() == R.id.btn_card_expire_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_card_expire_not_tip) {
            if (listener != null) {
                listener.onNotTip();
            }
        }
    }


    public interface ExpirationDialogListener
    {
        void onNotTip();
        void onUpdate();
    }
}
