/*
 * Stand-in for the Tencent IM SDK (not served): a one-to-one conversation as the IM host reports
 * it for the logged-in user.
 */
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final String userID;
    private final String showName;
    private final String faceUrl;
    private final int unreadCount;
    private final long orderKey;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(JsonObject json, String me) {
        userID = json.get("userID").getAsString();
        showName = json.get("showName").getAsString();
        faceUrl = json.get("faceUrl").getAsString();
        unreadCount = json.get("unreadCount").getAsInt();
        orderKey = json.get("orderKey").getAsLong();
        lastMessage = V2TIMMessage.fromJson(json.getAsJsonObject("lastMessage"), me);
    }

    int getType() {
        return V2TIM_C2C;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
