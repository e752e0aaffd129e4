/*
 * Pairs each server error code for sending chat messages with a user-facing message; getName maps
 * a raw code back to that message by scanning the constants.
 */
package com.qualerel.car.im.chatroom;

public enum IMErrorCode {

    // 成功
    SUCCESS(0,"成功"),
    // 快捷语不存在
    SHORT_CUT_ERROR(120002,"快捷语不存在"),
    // 发送消息太频繁
    TOO_FAST(120003,"消息发送太频繁啦，请稍后再试"),
    // 无发送方或接收方账号信息
    ACCOUNT_BLANK(120004,"无发送方或接收方账号信息"),
    // 消息ID丢失
    MSG_KEY_BLANK(120005,"消息ID丢失"),
    // 消息体为空
    MSG_BODY_EMPTY(120006,"消息体为空！"),
    // 消息内容为空
    MSG_DATA_EMPTY(120007,"消息内容为空！"),
    // 无效的消息类型
    INVALID_BUSINESS_ID(120008,"无效的消息类型！"),
    // 消息包含敏感词汇
    SENSITIVE(120009,"消息包含敏感词汇！"),
    // 未建立行程
    NO_PASSENGER_ORDER(120010,"未建立行程，无法发送消息！"),
    // 订单已失效
    INVALID_ORDER(120011,"订单已失效！"),
    // 订单被其他司机抢走则 不能在发送消息了
    OTHER_DRIVER_ORDER(120012,"订单已被其他司机接单，无法发送消息！"),
    // 订单完成
    ORDER_FINISH(120013,"行程已结束，无法发送消息！"),
    // 无法发送非快捷语
    CAN_NOT_SEND_CUSTOM_MSG(120013,"对方回复前只能发送快捷消息"),
    // 回复后可以继续发送消息
    CAN_NOT_SEND_BEFORE_REPLY(120014,"对方回复后，你可以继续发送消息"),
    // 无效的快捷语
    INVALID_SHORTCUT(120015,"无效的快捷语!"),
    // 系统繁忙
    SYSTEM_ERROR(120001,"系统繁忙");

    private int errorCode;
    private String errorMsg;

    IMErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Scans values() in declaration order and returns the first match's message, or null for an
     * unknown code. ORDER_FINISH and CAN_NOT_SEND_CUSTOM_MSG share 120013, so that code yields
     * ORDER_FINISH's text.
     */
    public static String getName(int errorCode) {
        for (IMErrorCode s : IMErrorCode.values()) {
            if (s.getErrorCode() == errorCode) {
                return s.getErrorMsg();
            }
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Each enum constant is one shared instance, so a setter changes the code or message for every
     * user of that constant, and getName then matches the new code.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
