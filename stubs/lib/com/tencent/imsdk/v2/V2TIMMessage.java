/*
 * Stand-in for the Tencent IM SDK (not served): a one-to-one message. The replacement carries
 * custom messages only (the app sends and reads no other kind); they are stored on the IM host.
 */
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    String msgID;
    String sender;
    String userID;
    long timestamp;
    long seq;
    int status;
    boolean peerRead;
    V2TIMCustomElem customElem;

    /** A message as the IM host stores it, seen by the logged-in user. */
    static V2TIMMessage fromJson(JsonObject json, String me) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = json.get("msgID").getAsString();
        m.sender = json.get("from").getAsString();
        m.userID = m.sender.equals(me) ? json.get("to").getAsString() : m.sender;
        m.timestamp = json.get("time").getAsLong();
        m.seq = json.get("seq").getAsLong();
        m.peerRead = json.get("peerRead").getAsBoolean();
        m.status = V2TIM_MSG_STATUS_SEND_SUCC;
        m.customElem = new V2TIMCustomElem(json.get("data").getAsString().getBytes(StandardCharsets.UTF_8),
                json.has("desc") ? json.get("desc").getAsString() : "");
        return m;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public int getElemType() {
        return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : 0;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The peer of a one-to-one message: the receiver of one sent, the sender of one received. */
    public String getUserID() {
        return userID;
    }
}
