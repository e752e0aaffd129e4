/*
 * Converts an IM SDK conversation into a ConversationBean for the list. It copies
 * conversation-level fields and the last message's ID, sender and timestamp. The last message's
 * custom data is parsed as JSON twice: getString derives the preview text, and getType maps
 * businessID to a numeric type. Each falls back to "" or -1 on missing, unreadable or unknown
 * data. A conversation whose last sender is "administrator" has its unread count cleared and
 * yields null, so callers must skip null results.
 */
package com.qualerel.car.im.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.qualerel.car.im.IMSdkManager;
import com.qualerel.car.im.MyIMLog;

import org.json.JSONObject;

/**
 * 会话列表转换器
 */
public class ConversationBeanParse {


    /**
     * Builds the preview text from the custom element's JSON, chosen by businessID.
     */
    private static String getString(V2TIMCustomElem customElem) {
        String msg = "";
        try {
            byte[] data = customElem.getData();
            String str = new String(data);
            JSONObject jsonObject = new JSONObject(str);
            // With no businessID, or one not listed below, the preview stays "".
            if (jsonObject.has("businessID")) {
                String businessID = jsonObject.optString("businessID");
                switch (businessID) {
                    case "text":
                    case "shortcut":
                    case "passengerText":
                        msg = jsonObject.optString("text");
                        break;
                    case "location":
                    case "passengerLocation":
                        // For example, businessID "location" with name "X" gives "[地理位置]X".
                        msg = "[地理位置]" + jsonObject.optString("name");
                        break;
                    case "systemTips":
                    case "sensitive_alert":
                    case "alert":
                        if (jsonObject.has("desc")) {
                            String desc = jsonObject.optString("desc");
                            // An empty desc and the literal text "null" both fall back to the
                            // generic system label.
                            if (TextUtils.isEmpty(desc) || desc.equalsIgnoreCase("null")) {
                                msg = "系统消息";
                            } else {
                                msg = desc;
                            }
                        } else {
                            msg = "系统消息";
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
        return msg;
    }

    /**
     * Maps the last message's businessID to a list type: 1 for text, 2 for passenger text, 3 and 4
     * for the location variants, 5 to 7 for the tip and alert kinds.
     */
    private static int getType(V2TIMMessage lastMessage) {
        int type = -1;
        try {
            byte[] data = lastMessage.getCustomElem().getData();
            String str = new String(data);
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has("businessID")) {
                String businessID = jsonObject.optString("businessID");
                switch (businessID) {
                    case "text":
                        type = 1;
                        break;
                    case "shortcut":
                        // A shortcut counts as text only when the logged-in user sent it. A
                        // shortcut from the other side keeps type -1.
                        String loginUserId = IMSdkManager.getLoginUserId();
                        if (lastMessage.getSender().equals(loginUserId)) {
                            type = 1;
                        }
                        break;
                    case "passengerText":
                        type = 2;
                        break;
                    case "location":
                        type = 3;
                        break;
                    case "passengerLocation":
                        type = 4;
                        break;
                    case "systemTips":
                        type = 5;
                        break;
                    case "sensitive_alert":
                        type = 6;
                        break;
                    case "alert":
                        type = 7;
                        break;
                }
            }
        } catch (Throwable throwable) {
            // Parse errors are swallowed, so the caller gets -1.
            throwable.printStackTrace();
        }
        return type;
    }

    public static ConversationBean parse(V2TIMConversation v2TIMConversation) {
        V2TIMMessage lastMessage = v2TIMConversation.getLastMessage();

        V2TIMCustomElem customElem = lastMessage.getCustomElem();

        String showName = v2TIMConversation.getShowName();
        String faceUrl = v2TIMConversation.getFaceUrl();
        int unreadCount = v2TIMConversation.getUnreadCount();
        long orderKey = v2TIMConversation.getOrderKey();

        String id = v2TIMConversation.getUserID();
        String conversationId = v2TIMConversation.getConversationID();

        // Message ID, sender and timestamp come from the last message. Name, avatar, unread count
        // and order key come from the conversation itself.
        String msgID = lastMessage.getMsgID();
        String sender = lastMessage.getSender();
        long timeStamp = lastMessage.getTimestamp();

        ConversationBean bean = new ConversationBean();
        bean.messageId = msgID;
        bean.senderUserId = sender;
        // The receiver is not known from the conversation, so it is set to empty rather than left
        // null.
        bean.receiverUserId = "";
        bean.msg = getString(customElem);
        bean.title = showName;
        bean.time = timeStamp;
        bean.id = id;
        bean.conversationId = conversationId;
        bean.orderKey = orderKey;
        bean.headUrl = faceUrl;
        bean.unReadCounts = unreadCount;
        bean.type = getType(lastMessage);
        // The log runs before the administrator check, so administrator conversations are logged
        // too, even though they are dropped.
        MyIMLog.e("ConversationBeanFF", bean + "");
        // Filtering happens after the whole bean is built. Clearing the unread count stops these
        // conversations from adding to unread totals even though they never appear in the list.
        if (sender.equals("administrator")){
            //管理员发出的会话只清除未读，不进入列表
            IMSdkManager.cleanConversationUnread(conversationId);
            return null;
        }
        return bean;
    }
}
