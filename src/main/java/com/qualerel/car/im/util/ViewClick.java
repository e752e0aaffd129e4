package com.qualerel.car.im.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Widens small views' touch areas within their parent; several views of one parent can be widened.
 */
public class ViewClick {

    public static void expendTouchArea(View view, int dp) {
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        Widened widened = parent.getTouchDelegate() instanceof Widened ? (Widened) parent.getTouchDelegate() : new Widened(parent);
        widened.views.put(view, (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f));
        parent.setTouchDelegate(widened);
    }

    /**
     * Gives a touch that lands near a shown, enabled view (and on no child) to that view. Bounds are
     * read at each touch, so views that move or hide are followed.
     */
    private static class Widened extends TouchDelegate {
        final Map<View, Integer> views = new LinkedHashMap<>();
        private View target;

        Widened(View parent) {
            super(new Rect(), parent);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                target = null;
                Rect area = new Rect();
                for (Map.Entry<View, Integer> v : views.entrySet()) {
                    v.getKey().getHitRect(area);
                    area.inset(-v.getValue(), -v.getValue());
                    if (v.getKey().isShown() && v.getKey().isEnabled() && area.contains((int) event.getX(), (int) event.getY())) {
                        target = v.getKey();
                        break;
                    }
                }
            }
            if (target == null) {
                return false;
            }
            MotionEvent inside = MotionEvent.obtain(event);
            inside.setLocation(target.getWidth() / 2f, target.getHeight() / 2f);
            boolean handled = target.dispatchTouchEvent(inside);
            inside.recycle();
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                target = null;
            }
            return handled;
        }
    }
}
