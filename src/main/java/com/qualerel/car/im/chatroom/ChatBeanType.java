/*
 * Defines the int values stored in ChatBean.type, one per kind of chat row, all distinct so they
 * can serve as switch cases or view-type keys.
 */
package com.qualerel.car.im.chatroom;

/**
 * TYPE_HEAD_LOADING is 0, the default of an int field, so a ChatBean whose type is never set reads
 * as this type.
 */
public class ChatBeanType {

    /**
     * 头部显示加载中
     */
    public static final int TYPE_HEAD_LOADING = 0;
    /**
     * 我的文本消息
     */
    public static final int TYPE_ME_TEXT = 1;
    /**
     * 乘客消息
     */
    public static final int TYPE_PASSENGER = 2;
    /**
     * 我的位置消息
     */
    public static final int TYPE_ME_LOCATION = 3;
    /**
     * 乘客的位置消息
     */
    public static final int TYPE_PASSENGER_LOCATION = 4;
    /**
     * 系统提示
     */
    public static final int TYPE_SYSTEM_TIPS = 5;

    /****
     * 异常行为消息
     */
    public static final int TYPE_ABNORMAL_BEHAVIOR_MSG = 6;

    /**
     * 系统通知消息
     */
    public static final int TYPE_SYSTEM_ALTER_MSG = 7;

    /**
     * 订单卡片
     */
    public static final int TYPE_ORDER_CARD = 8;


}
