/*
 * Process-wide holder for session values reached through one lazily created instance: user info, a
 * status, three lists of integer ids, a page number, an enabled flag and a level. The values are
 * plain fields with no synchronization. The list setters and getters store and return the caller's
 * own list object, so a change made through either reference shows in both.
 */
package com.mivazo.home.utils;

import com.mivazo.home.entity.account.UserInfo;

import java.util.HashSet;
import java.util.List;

public class SessionState {
    private UserInfo userInfo;
    private int status;
    private List<Integer> pendingIds;
    private List<Integer> doneIds;
    private List<Integer> cancelIds;
    /**
     * Static and final, so this one mutable set lives for the whole process and getStringSet hands
     * out the set itself.
     */
    private static final HashSet<String> stringSet = new HashSet<>();
    private int pageNo;
    private boolean enabled;
    private int level;


    public List<Integer> getCancelIds() {
        return cancelIds;
    }

    public List<Integer> getDoneIds() {
        return doneIds;
    }

    public int getStatus() {
        return status;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getLevel() {
        return level;
    }

    public void setCancelIds(List<Integer> cancelIds) {
        this.cancelIds = cancelIds;
    }

    public void setDoneIds(List<Integer> doneIds) {
        this.doneIds = doneIds;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private SessionState() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and only once.
     */
    private static class SessionStateHolder {
        private static final SessionState instance = new SessionState();
    }

    public static SessionState getInstance() {
        return SessionStateHolder.instance;
    }

    public List<Integer> getPendingIds() {
        return pendingIds;
    }

    public HashSet<String> getStringSet() {
        return stringSet;
    }

    public void setPendingIds(List<Integer> pendingIds) {
        this.pendingIds = pendingIds;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
