/*
 * Base DialogFragment that shows a subclass layout as a full-width sheet pinned to the screen
 * bottom. onCreate applies the no-title style; onCreateView applies the cancel rules, inflates the
 * layout and hands it to initView; onStart sizes the window once it exists. Subclasses tune it by
 * overriding the getters for outside-touch cancel, dim amount, tag and height.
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

public abstract class BottomDialogFragment extends DialogFragment {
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

    /**
     * Takes effect only if called before onCreateView, where the flag is applied; the value must
     * be non-null because it is unboxed there.
     */
    public void setDialogCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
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
        // The window feature has to be requested before any content is set on the dialog, which is
        // why this comes before inflation.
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
        attributes.dimAmount = getDimAmount();
        // 设置宽度
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置高度
        if (getDialogHeight() > 0) {
            attributes.height = getDialogHeight();
        } else {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // 将属性设置给window
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
