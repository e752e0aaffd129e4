/*
 * Stand-in for the Tencent IM SDK (not served): conversation events, delivered on the main thread
 * from the replacement's sync with the IM host.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationListener {
    public void onSyncServerStart() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerFailed() {
    }

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
