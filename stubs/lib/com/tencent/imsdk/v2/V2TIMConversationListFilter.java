/*
 * Stand-in for the Tencent IM SDK (not served): which conversations a list fetch returns.
 */
package com.tencent.imsdk.v2;

public class V2TIMConversationListFilter {
    int conversationType;
    boolean hasUnreadCount;

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    /** true: only conversations with unread messages; false: all of them. */
    public void setHasUnreadCount(boolean hasUnreadCount) {
        this.hasUnreadCount = hasUnreadCount;
    }
}
