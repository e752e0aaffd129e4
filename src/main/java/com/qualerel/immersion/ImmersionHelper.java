/*
 * Carries out the view changes for ImmersionBar. It adds or removes top padding and fixed height
 * on a container, and keeps one bar view of status bar height inside android.R.id.content. It also
 * switches status-bar icons to dark or light through StatusBarDarkModeHelper. When that call
 * fails, the bar view stands in: it gets a half-black color for a dark request and is hidden for a
 * light one. The last requested style is cached in darkFlag, so a repeated request returns 0
 * without work.
 */
package com.qualerel.immersion;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.statusbar.StatusBarDarkModeHelper;

public class ImmersionHelper {
    private final int defaultColor = R.color.immersion_black_50;
    /**
     * Null until the first applyDarkFont, so a style that was never set differs from false.
     */
    private Boolean darkFlag;
    private Activity activity;
    private Window window;
    private ViewGroup contentView;
    private View barView;
    private StatusBarDarkModeHelper darkFontHelper;

    public ImmersionHelper(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
        this.contentView = (ViewGroup) this.activity.findViewById(android.R.id.content);
    }


    /**
     * Height goes into top padding, and into the layout height only when that is a fixed positive
     * value, so the content keeps its size. For example, a fixed 200 with inset 24 becomes 224
     * plus 24 more top padding. MATCH_PARENT and WRAP_CONTENT are negative and are left alone.
     */
    public void addTopOffset(ViewGroup view, int height) {
        if (view == null || height <= 0) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop() + height,
                view.getPaddingRight(),
                view.getPaddingBottom()
        );
    }

    /**
     * Any previous bar view is removed first, so one is held. The new one is added last in
     * content, at full width and status bar height.
     */
    public void addBarView(View view) {
        if (activity == null || view == null) return;
        if (BarUtils.isSupported()) {
            if (barView != null) {
                contentView.removeView(barView);
            }

            barView = view;
            int id = View.generateViewId();
            view.setId(id);
            int statusBarHeight = BarUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            contentView.addView(view, params);
        }
    }

    /**
     * Creates the bar view on first use; later calls only recolor it.
     */
    public void setBarColor(int color) {
        if (activity == null) return;
        if (barView == null) {
            View view = new View(activity);
            view.setBackgroundColor(color);
            addBarView(view);
        } else {
            barView.setBackgroundColor(color);
        }

    }

    public void setBarDrawable(Drawable drawable) {
        if (activity == null || drawable == null) return;
        if (barView == null) {
            View view = new View(activity);
            view.setBackground(drawable);
            addBarView(view);
        } else {
            barView.setBackground(drawable);
        }
    }


    /**
     * Mirror of addTopOffset; it must get the same view and height to undo it exactly.
     */
    public void removeTopOffset(ViewGroup view, int height) {
        if (view == null || height <= 0)  return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height > 0) {
            params.height -= height;
            view.setLayoutParams(params);
        }
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop() - height,
                view.getPaddingRight(),
                view.getPaddingBottom()
        );

    }

    public void removeBarView() {
        // A hidden bar view, GONE or INVISIBLE, is kept, so a bar hidden by applyDarkFont is not
        // removed here.
        if (barView != null && barView.getVisibility() == View.VISIBLE) {
            this.contentView.removeView(this.barView);
            this.barView = null;
        }
    }

    /**
     * Returns -1 when unsupported, 0 when dark equals the last request, 1 when the system set the
     * icon style, and 2 when it failed and the bar view was used instead. For example, a first
     * call with true that fails paints the half-black bar and returns 2. A second call with true
     * returns 0.
     */
    public int applyDarkFont(boolean dark) {
        if (!BarUtils.isSupported()) return -1;

        if (darkFontHelper == null) {
            darkFontHelper = new StatusBarDarkModeHelper();
        }

        if (darkFlag != null && darkFlag == dark) return 0;

        darkFlag = dark;

        if (!darkFontHelper.setDarkStatusBarIcon(window, darkFlag)) {
            if (dark) { //兼容 深色字图标失败
                if (barView == null) {
                    setBarColor(activity.getResources().getColor(defaultColor));
                } else {
                    barView.setBackgroundColor(activity.getResources().getColor(defaultColor));
                    setBarVisible(true);
                }
            } else {
                setBarVisible(false);
            }

            return 2;
        } else {
            return  1;
        }

    }

    public void setBarVisible(boolean visible) {
        if (barView == null) return;
        // Nothing changes when the view is already in the requested state. Hiding always uses
        // GONE.
        if (visible && barView.getVisibility() == View.VISIBLE) return;
        if (!visible && barView.getVisibility() == View.GONE) return;

        barView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
