/*
 * Carries a dark flag and an index; only the flag can change after construction, through setDark.
 */
package com.mivazo.home.entity.event;

public class AppBarEvent {
    private boolean isDark;
    private int index;

    public AppBarEvent(boolean isDark, int index) {
        this.isDark = isDark;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDark() {
        return isDark;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }
}
