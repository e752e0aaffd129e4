/*
 * Lists int error codes returned when sending a message; 0 and 120001 to 120010 match the
 * same-named IMErrorCode constants.
 */
package com.qualerel.car.im.chatroom;

/**
 * <p> 文件描述：发送消息错误码
 */
public class SendMsgErrorCode {

    public static final int SUCCESS = 0;
    /**系统繁忙*/
    public static final int SYSTEM_ERROR = 120001;
    /**快捷语不存在*/
    public static final int SHORT_CUT_ERROR = 120002;
    /**消息发送太频繁啦，请稍后再试*/
    public static final int TOO_FAST = 120003;
    /**无发送方或接收方账号信息*/
    public static final int ACCOUNT_BLANK = 120004;
    /**消息ID丢失*/
    public static final int MSG_KEY_BLANK = 120005;
    /**消息体为空*/
    public static final int MSG_BODY_EMPTY = 120006;
    /**消息内容为空！*/
    public static final int MSG_DATA_EMPTY = 120007;
    /**无效的消息类型*/
    public static final int INVALID_BUSINESS_ID = 120008;
    /**消息包含敏感词汇，无法发送*/
    public static final int SENSITIVE = 120009;
    /**未建立行程*/
    public static final int NO_PASSENGER_ORDER = 120010;


    /**
     * 仅这个错误码无法发送消息
     */
    public static boolean cannotSendMsg(int code){
        // Only 120010 blocks sending; every other code, including TOO_FAST and SENSITIVE, returns
        // false.
        return code == NO_PASSENGER_ORDER;
    }

}
