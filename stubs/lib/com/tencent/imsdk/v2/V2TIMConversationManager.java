/*
 * Stand-in for the Tencent IM SDK (not served): the conversation calls of the replacement (see
 * V2TIMManager), answered by the IM host.
 */
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    static List<V2TIMConversation> parse(JsonArray array, String me) {
        List<V2TIMConversation> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(new V2TIMConversation(e.getAsJsonObject(), me));
        }
        return list;
    }

    /** The host lists them newest first; the filter and the page (nextSeq = offset) apply here. */
    public void getConversationListByFilter(V2TIMConversationListFilter filter, long nextSeq, int count,
                                            V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getInstance().call("conversations", new JsonObject(), data -> {
            List<V2TIMConversation> matching = new ArrayList<>();
            for (V2TIMConversation c : parse(data.getAsJsonObject().getAsJsonArray("conversations"), me)) {
                if (c.getType() == filter.conversationType && (!filter.hasUnreadCount || c.getUnreadCount() > 0)) {
                    matching.add(c);
                }
            }
            int from = (int) Math.min(nextSeq, matching.size());
            int to = (int) Math.min((long) from + count, matching.size());
            callback.onSuccess(new V2TIMConversationResult(to, to == matching.size(), new ArrayList<>(matching.subList(from, to))));
        }, callback::onError);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager.getInstance().call("conversations", new JsonObject(),
                data -> callback.onSuccess(data.getAsJsonObject().get("unreadTotal").getAsLong()), callback::onError);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Timestamp and sequence 0: every message of the conversation is read. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        V2TIMManager.getInstance().call("read", peerOf(conversationID), data -> callback.onSuccess(), callback::onError);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.getInstance().call("delete", peerOf(conversationID), data -> callback.onSuccess(), callback::onError);
    }

    private static JsonObject peerOf(String conversationID) {
        JsonObject body = new JsonObject();
        body.addProperty("peer", conversationID.replaceFirst("^c2c_", ""));
        return body;
    }
}
