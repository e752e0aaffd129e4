/*
 * Base for dialogs whose layout is inflated in the constructor and whose views are wired in
 * onCreate, which the platform runs on the first show. A position of "bottom" or "top" picks the
 * style and pins the window to that edge with a transparent background. Calling setSize makes
 * show() resize the window as fractions of the screen once it is visible.
 */
package com.mivazo.home.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.mivazo.home.R;

public abstract class BaseDialog extends Dialog {
    protected Context context;
    private String position;
    private boolean sizeSet;
    /**
     * Fractions of the display size, or the raw values -1 and -2, which show() passes through
     * unchanged as MATCH_PARENT and WRAP_CONTENT.
     */
    protected float widthRatio;
    protected float heightRatio;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        initContent(context);
    }

    public BaseDialog(@NonNull Context context, String pos) {
        super(context, "bottom".equals(pos) ? R.style.BottomDialog : R.style.base_dialog);
        // Must be assigned before initContent, which reads it to set gravity; the one-argument
        // constructor leaves it null, so no edge pinning happens.
        position = pos;
        initContent(context);
    }

    protected void initContent(Context context) {
        this.context = context;
        // This runs from the constructor, so a subclass getLayoutId executes before that
        // subclass's own fields are initialized and should return a constant.
        setContentView(View.inflate(context, getLayoutId(), null));
        if ("bottom".equals(position) || "top".equals(position)) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setGravity("bottom".equals(position) ? Gravity.BOTTOM : Gravity.TOP);
        }

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void setSize(float width, float height) {
        sizeSet = true;
        widthRatio = width;
        heightRatio = height;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        if (sizeSet) {
            // Sizing happens only after super.show() and needs context to be an Activity for this
            // cast; example: heightRatio 0.5 on a 1920-pixel-tall display gives 960, while -1
            // stays -1 (MATCH_PARENT).
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.height = (int) ((heightRatio == -2 || heightRatio == -1) ? heightRatio : (d.getHeight() * heightRatio));
            p.width = (int) ((widthRatio == -2 || widthRatio == -1) ? widthRatio : (d.getWidth() * widthRatio));
            getWindow().setAttributes(p);
        }
    }

    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
