/*
 * Wraps a platform Toast whose content view is inflated from a custom layout with a single text
 * field. The private constructor builds the whole toast, makeText is the only way to get one, and
 * the other methods pass gravity, show and cancel through to it.
 */
package com.qualerel.car.im.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerel.car.im.R;

public class CustomToast {
    private final Toast mToast;

    private CustomToast(Context context, CharSequence text, int duration) {
        // The layout is inflated with no parent because the Toast hosts the view. The layout must
        // contain tv_toast_content, or setText fails on a null view.
        final View customView = LayoutInflater.from(context).inflate(R.layout.feature_im_toast_layout, null);
        final TextView tv_toast_content = (TextView) customView.findViewById(R.id.tv_toast_content);
        tv_toast_content.setText(text);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(customView);
    }

    public static CustomToast makeText(Context context,CharSequence text, int duration) {
        return new CustomToast(context,text,duration);
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    /**
     * Centers the toast with zero offsets. Like setGravity, it must be called before show to have
     * any effect.
     */
    public void setShowInCenter() {
        if (mToast != null) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }
}
