/*
 * Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper, not served): how far the
 * content scrolls when a panel opens.
 */
package com.effective.android.panel.interfaces;

public interface ContentScrollMeasurer {
    int getScrollDistance(int defaultDistance);

    int getScrollViewId();
}
