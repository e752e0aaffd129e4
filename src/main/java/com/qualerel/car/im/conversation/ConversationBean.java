/*
 * Holds one conversation-list row as public mutable fields. It is serializable, and it orders rows
 * by orderKey with the largest first. The static builders create sample rows with fixed IDs, the
 * current time, and preset unread counts. getMockMessage returns a system row followed by two user
 * rows. equals and hashCode cover the same thirteen fields but leave out msgLayoutType, so beans
 * that differ only in layout type are equal and hash alike.
 */
package com.qualerel.car.im.conversation;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 会话列表item数据封装
 */

public class ConversationBean implements Serializable, Comparable<ConversationBean> {

    public String messageId;        // 消息Id
    public long time;               //时间戳
    public String msg;              //消息文本
    /**
     * ConversationBeanParse.getType fills this: 1 to 7 by businessID, or -1 when the businessID is
     * unknown or the payload can't be read.
     */
    public int type;                //消息类型，由最后一条消息的businessID决定
    public String headUrl;          //司机头像路径
    public String tailPhone;        //尾号
    public int unReadCounts;        //未读消息（个数）
    public String senderUserId;     //发送方的ID
    public String title;            //标题(发送方的昵称),系统消息下的title是显示为固定文字的
    public String id;               //会话对方的ID
    /**
     * compareTo sorts on this field alone. The sample builders never set it, so every sample row
     * has 0 and ranks equal to the others.
     */
    public long orderKey;           //用于消息排序
    public String conversationId;   //会话对象ID
    public String receiverUserId;   //收件人ID
    //单条消息的布局类型，默认10001
    public int msgLayoutType = 10001;


    /**
     * Sample one-to-one row for "jake" with 10 unread. title and tailPhone hold the same
     * phone-tail text.
     */
    private static ConversationBean getCommonMessageJake() {
        ConversationBean bean = new ConversationBean();
        bean.id = "jake";
        bean.conversationId = "conversationId_jake";
        bean.senderUserId = "jake";
        bean.receiverUserId = "demo_user";
        bean.msg = "jake 我愿意按你的时间出发，方便同行吗？";
        bean.title = "尾号1000";
        bean.tailPhone = "尾号1000";
        bean.headUrl = "";
        bean.time = System.currentTimeMillis();
        bean.unReadCounts = 10;
        bean.type = 1;
        return bean;
    }

    /**
     * Same shape as the jake row, but with 20 unread and a different phone tail.
     */
    private static ConversationBean getCommonMessageTom() {
        ConversationBean bean = new ConversationBean();
        bean.id = "tom";
        bean.conversationId = "conversationId_tom";
        bean.senderUserId = "tom";
        bean.receiverUserId = "demo_user";
        bean.msg = "tom 我愿意按你的时间出发，方便同行吗？";
        bean.title = "尾号2000";
        bean.headUrl = "";
        bean.tailPhone = "尾号2000";
        bean.time = System.currentTimeMillis();
        bean.unReadCounts = 20;
        bean.type = 1;
        return bean;
    }
    /**
     * Builds maxCount numbered rows. For example, i = 0 gives number 1000, id "jake_1000",
     * conversationId "conversationId_1000" and 1 unread. A maxCount of zero or less returns an
     * empty list.
     */
    private static List<ConversationBean> getCommonMsgList(int maxCount){
        List<ConversationBean> outerList = new ArrayList<>();
        for (int i = 0; i < maxCount; i++) {
            ConversationBean bean = new ConversationBean();
            int number = i + 1000;
            bean.id = "jake_" + number;
            bean.conversationId = "conversationId_" + number;
            bean.senderUserId = "jake";
            bean.receiverUserId = "demo_user";
            bean.headUrl = "";
            bean.title = "尾号" + number;
            bean.msg = "我愿意按你的时间出发，方便同行吗？";
            bean.tailPhone = "尾号" + number;
            // Rows made in the same millisecond of this loop can share a timestamp.
            bean.time = System.currentTimeMillis();
            bean.unReadCounts = i+1;
            // These rows use type 10, which is outside the 1 to 7 range that getType produces for
            // parsed rows.
            bean.type = 10;
            outerList.add(bean);
        }
        return outerList;
    }

    /**
     * The order is fixed as system, jake, tom. All three have orderKey 0, so compareTo cannot
     * reorder them.
     */
    public static List<ConversationBean> getMockMessage() {
        List<ConversationBean> listMessage = new ArrayList<>();
        ConversationBean systemBean = getSystemMessage();
        ConversationBean jake = getCommonMessageJake();
        ConversationBean tom = getCommonMessageTom();
        listMessage.add(systemBean);
        listMessage.add(jake);
        listMessage.add(tom);
        return listMessage;
    }

    /**
     * The system row uses the same fixed text for id and title instead of a user ID.
     */
    private static ConversationBean getSystemMessage() {
        ConversationBean bean = new ConversationBean();
        bean.conversationId = "conversationId_system";
        bean.id = "系统消息";
        bean.title = "系统消息";
        bean.msg = "您的专属消息通知小助手";
        bean.tailPhone = "示例出行";
        bean.senderUserId = "admin";
        bean.headUrl = "";
        bean.receiverUserId = "demo_user";
        bean.time = System.currentTimeMillis();
        bean.unReadCounts = 5;
        bean.type = 1;
        return bean;
    }

    public ConversationBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConversationBean that = (ConversationBean) o;
        // Primitive fields are compared directly. The String fields go through Objects.equals, so
        // two nulls count as equal.
        return time == that.time && type == that.type && unReadCounts == that.unReadCounts && orderKey == that.orderKey && Objects.equals(messageId, that.messageId) && Objects.equals(msg, that.msg) && Objects.equals(headUrl, that.headUrl) && Objects.equals(tailPhone, that.tailPhone) && Objects.equals(senderUserId, that.senderUserId) && Objects.equals(title, that.title) && Objects.equals(id, that.id) && Objects.equals(conversationId, that.conversationId) && Objects.equals(receiverUserId, that.receiverUserId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal beans get equal hashes.
        return Objects.hash(messageId, time, msg, type, headUrl, tailPhone, unReadCounts, senderUserId, title, id, orderKey, conversationId, receiverUserId);
    }

    @Override
    public String toString() {
        return "ConversationBean{" +
                "messageId='" + messageId + '\'' +
                ", time=" + time +
                ", msg='" + msg + '\'' +
                ", type=" + type +
                ", headUrl='" + headUrl + '\'' +
                ", tailPhone='" + tailPhone + '\'' +
                ", unReadCounts=" + unReadCounts +
                ", senderUserId='" + senderUserId + '\'' +
                ", title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", orderKey=" + orderKey +
                ", conversationId='" + conversationId + '\'' +
                ", receiverUserId='" + receiverUserId + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull ConversationBean other) {
        // Descending order: orderKey 5 against 3 returns -1, so 5 sorts first. Explicit
        // comparisons avoid the overflow a long subtraction cast to int could cause.
        if (this.orderKey > other.orderKey )
            return -1;
        else if (this.orderKey == other.orderKey)
            return 0;
        else
            return 1;
    }
}
