/*
 * Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper, not served): a panel
 * that shows in place of the soft keyboard; the view whose id its panel_trigger attribute names
 * toggles it. Hidden until PanelSwitchHelper shows it.
 */
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import popup.AnchoredPopup;

public class PanelView extends FrameLayout implements AnchoredPopup {
    private final int triggerId;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("panel_trigger", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        triggerId = a.getResourceId(0, NO_ID);
        a.recycle();
        setVisibility(GONE);
    }

    @Override
    public int getBindingTriggerViewId() {
        return triggerId;
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
