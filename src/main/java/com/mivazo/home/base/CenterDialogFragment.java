/*
 * Base DialogFragment for centred dialogs, with the same lifecycle as the bottom variant: no-title
 * style in onCreate, cancel rules, inflation and initView in onCreateView, and window sizing in
 * onStart. It differs in using a content-wrapping width and CENTER gravity, and in offering no
 * setter for cancelable.
 */
package com.mivazo.home.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mivazo.home.R;

public abstract class CenterDialogFragment extends DialogFragment {

    /**
     * No setter exists in this class, so every instance stays cancelable by the back key.
     */
    private Boolean cancelable = true;
    protected Context context;

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    public String getDialogTag() {
        return "base_bottom_dialog";
    }

    public int getDialogHeight() {
        return -1;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, getDialogTag());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before inflation because window features must be set before the dialog
        // receives content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        getDialog().setCancelable(cancelable);

        View view = inflater.inflate(getLayoutId(), container, false);

        initView(view);

        return view;
    }

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public void onStart() {
        super.onStart();
        // 需要在这里来设置dialog
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dim behind the dialog comes from getDimAmount, 0.5 by default, so subclasses can
        // change it without overriding onStart.
        attributes.dimAmount = getDimAmount();
        // 设置宽度
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置高度
        if (getDialogHeight() > 0) {
            attributes.height = getDialogHeight();
        } else {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // 将属性设置给window
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
