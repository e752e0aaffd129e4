/*
 * A RecyclerView that calls resetState on an attached PanelSwitchHelper for every touch event
 * except a cancel, and then passes the event on to the normal list handling. With no helper set,
 * it behaves like a plain RecyclerView.
 */
package com.qualerel.car.im.chatroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.PanelSwitchHelper;

public class AutoHidePanelRecyclerView extends RecyclerView {
    /**
     * Stays null until setPanelSwitchHelper is called. A null value skips the reset.
     */
    private PanelSwitchHelper panelSwitchHelper;

    public AutoHidePanelRecyclerView(Context context) {
        this(context, null);
    }

    public AutoHidePanelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHidePanelRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up events all pass this check, so one gesture can call resetState many
        // times.
        if (event != null && event.getAction() != MotionEvent.ACTION_CANCEL) {
            if (panelSwitchHelper != null) {
                panelSwitchHelper.resetState();
            }
        }
        // The event and its result are passed through unchanged, so scrolling and clicks still
        // work.
        return super.onTouchEvent(event);
    }

    public void setPanelSwitchHelper(PanelSwitchHelper panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }
}
