/*
 * Makes an activity's window draw under a transparent status bar and then shifts content down so
 * the bar does not cover it. statusBarInit sets the window flags and asks ImmersionHelper to set
 * the icon style. It then keeps the returned mode and calls apply, which undoes any earlier offset
 * before adding a new top inset to the chosen container. Padding, height and bar-view changes are
 * carried out by ImmersionHelper. This class only chooses the container and the size of the inset.
 */
package com.qualerel.immersion;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import keyboard.KeyboardPatch;

public class ImmersionBar {
    private Activity activity;
    private Window window;
    private ViewGroup contentView;
    private ViewGroup contentContainer;
    private ViewGroup customContainer;
    private ImmersionHelper barHelper;
    private KeyboardPatch keyboardPatch;

    private int originalStatusBarColor;
    /**
     * -1 until statusBarInit stores a mode from applyDarkFont: 1 when the icon style was set, 2
     * when the bar view was used instead. applyLayout acts only on 1 or 2.
     */
    private int mode = -1;
    private int statusBarColor = -1;
    private int customBarHeight = -1;
    private int topInset;

    private boolean fitsNavBar = false;
    private boolean darkFont = true;
    private boolean fitsNotch = false;
    private boolean enabled = true;
    /**
     * Guards apply so the inset is added once. It is true only when a container was found and a
     * positive inset was applied.
     */
    private boolean applied = false;
    private boolean needsReset = false;

    private Drawable statusBarDrawable;


    private ImmersionBar(Activity activity) {
        this.activity = activity;
        window = this.activity.getWindow();
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        barHelper = new ImmersionHelper(activity, window);
        keyboardPatch = new KeyboardPatch();
    }

    /**
     * Uses a custom container with customBarHeight if positive, else the status bar height.
     * Without one, it uses the first child of content, but only when fitsNavBar or fitsNotch is
     * set. Its inset is the status bar height, plus the action bar height if fitsNavBar. For
     * example, 24 plus 56 gives 80. Mode 1 also paints the bar background first.
     */
    private void applyLayout(int mode) {
        if (contentView == null) return;
        switch (mode) {
            case 1:
                if (customContainer != null) {
                    contentContainer = customContainer;
                    topInset = customBarHeight > 0 ? customBarHeight : BarUtils.getStatusBarHeight(activity);
                } else if (fitsNavBar || fitsNotch) {
                    applyBackground();
                    contentContainer = (ViewGroup) contentView.getChildAt(0);
                    topInset = (fitsNavBar ? BarUtils.getActionBarHeight(activity) : 0) + BarUtils.getStatusBarHeight(activity);
                }

                break;
            case 2:
                if (customContainer != null) {
                    contentContainer = customContainer;
                    topInset = customBarHeight > 0 ? customBarHeight : BarUtils.getStatusBarHeight(activity);
                } else if (fitsNavBar || fitsNotch) {
                    contentContainer = (ViewGroup) contentView.getChildAt(0);
                    topInset = (fitsNavBar ? BarUtils.getActionBarHeight(activity) : 0) + BarUtils.getStatusBarHeight(activity);
                }
                break;
        }

        // addTopOffset ignores a null container or a non-positive inset. With any other mode or no
        // container, topInset stays -1 and nothing changes.
        if (enabled) {
            barHelper.addTopOffset(contentContainer, topInset);
        }
    }

    private void applyBackground() {
        if (statusBarDrawable != null) {
            barHelper.setBarDrawable(statusBarDrawable);
        } else if (statusBarColor != 0) {
            barHelper.setBarColor(statusBarColor);
        } else {
            barHelper.setBarColor(activity.getResources().getColor(R.color.immersion_white));
        }
    }

    private void setupWindowFlags() {
        if (window == null) return;
        if (!BarUtils.isSupported()) return;
        // Lets the layout extend under the status bar and makes the bar transparent. The previous
        // color is kept in originalStatusBarColor.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        originalStatusBarColor = window.getStatusBarColor();
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Removes the inset added by the last layout, using the stored container and size. It then
     * resets both, and -1 makes a repeated removeTopOffset a no-op.
     */
    private ImmersionBar restoreLayout(boolean removeBarView) {
        if (removeBarView) {
            removeBarView();
        }
        barHelper.removeTopOffset(contentContainer, topInset);
        topInset = -1;
        contentContainer = null;
        return this;
    }

    private void removeBarView() {
        barHelper.removeBarView();
    }


    /** ----------------- Public API ----------------- */

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }


    public ImmersionBar apply() {
        if (!applied) {
            // In mode 2 the bar view stays, since applyDarkFont uses it when setting the icon
            // style failed. Otherwise it is removed before the new layout.
            restoreLayout(mode != 2);
            applyLayout(mode);
            applied = (contentContainer != null && topInset > 0);
        }
        return this;
    }

    public ImmersionBar statusBarInit() {
        if (!BarUtils.isSupported()) {
            return this;
        }
        setupWindowFlags();
        int newMode = updateDarkFont();
        // A 0 means the icon style did not change, so the previous mode is kept.
        mode = newMode == 0 ? mode : newMode;
        // Cleared so apply recomputes the layout even if it ran before.
        applied = false;
        apply();
        needsReset = false;
        return this;
    }

    public int updateDarkFont() {
        return barHelper.applyDarkFont(darkFont);
    }


}
