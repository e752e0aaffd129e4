/*
 * Stand-in for the Tencent IM SDK (not served): the message calls of the replacement (see
 * V2TIMManager). Sent messages are stored by the IM host; one the host refuses stays in this
 * client's history marked failed, as the SDK keeps it in its local store.
 */
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMMessage> failed = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = UUID.randomUUID().toString();
        m.customElem = new V2TIMCustomElem(data, "");
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        m.timestamp = System.currentTimeMillis() / 1000;
        return m;
    }

    /** One-to-one only (groupID is not used); returns the message's id. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        message.sender = V2TIMManager.getInstance().getLoginUser();
        message.userID = receiver;
        JsonObject body = new JsonObject();
        body.addProperty("msgID", message.msgID);
        body.addProperty("to", receiver);
        body.addProperty("data", new String(message.customElem.getData(), StandardCharsets.UTF_8));
        body.addProperty("desc", message.customElem.getDescription());
        V2TIMManager.getInstance().call("send", body, data -> {
            JsonObject stored = data.getAsJsonObject();
            message.seq = stored.get("seq").getAsLong();
            message.timestamp = stored.get("time").getAsLong();
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            callback.onSuccess(message);
        }, (code, desc) -> {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            message.seq = V2TIMManager.getInstance().syncSeq;
            failed.add(message);
            callback.onError(code, desc);
        });
        return message.msgID;
    }

    /**
     * Newest first, count at most, older than lastMsg (null: from the newest). The first page also
     * holds this client's failed sends to the user.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        JsonObject body = new JsonObject();
        body.addProperty("peer", userID);
        body.addProperty("count", count);
        body.addProperty("before", lastMsg == null ? Long.MAX_VALUE : lastMsg.seq);
        V2TIMManager.getInstance().call("history", body, data -> {
            List<V2TIMMessage> page = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray()) {
                page.add(V2TIMMessage.fromJson(e.getAsJsonObject(), me));
            }
            if (lastMsg == null) {
                for (V2TIMMessage f : failed) {
                    if (userID.equals(f.userID) && me.equals(f.sender)) {
                        page.add(f);
                    }
                }
                page.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
            }
            callback.onSuccess(page);
        }, callback::onError);
    }
}
