package com.qualerel.car.im;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.nio.charset.StandardCharsets;

import prefs.SpHelper;

/**
 * The IM calls of the chat screens: who is logged in, sending custom messages, a conversation's
 * unread count and its deletion.
 */
public class IMSdkManager {
    private static final String TAG = "IMSdkManager";

    public interface SendMsgCallback {
        void onError(int position, int code, String desc);

        void onSuccess(int position, String msgID);
    }

    public static String getLoginUserId() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static void cleanConversationUnread(String conversationId) {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationId, 0, 0, log("cleanConversationUnread " + conversationId));
    }

    public static void deleteConversationList(String conversationId) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, log("deleteConversation " + conversationId));
    }

    /**
     * Sends the JSON as a custom message. A failed send keeps its reason under the message's id,
     * where the chat reads it back with the history.
     */
    public static void sendCustomMessage(final int position, String jsonData, String receiverUserId, final SendMsgCallback callback) {
        final V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(jsonData.getBytes(StandardCharsets.UTF_8));
        V2TIMManager.getMessageManager().sendMessage(message, receiverUserId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage sent) {
                callback.onSuccess(position, sent.getMsgID());
            }

            @Override
            public void onError(int code, String desc) {
                SpHelper.getInstance().putString(message.getMsgID(), desc);
                callback.onError(position, code, desc);
            }
        });
    }

    /** A callback that only logs how the IM call went. */
    static V2TIMCallback log(final String what) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MyIMLog.d(TAG, what);
            }

            @Override
            public void onError(int code, String desc) {
                MyIMLog.e(TAG, what + " failed: " + code + " " + desc);
            }
        };
    }
}
