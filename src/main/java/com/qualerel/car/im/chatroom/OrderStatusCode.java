/*
 * Holds the int trip-status codes of a passenger order and turns a code into display labels and
 * permission checks. Each method takes a raw code and switches on it or compares it with these
 * constants; codes outside the listed set fall to a default. getOrderStatusString yields a status
 * label and the three getOrderStatus variants yield an action label. canCallPhone and
 * cannotSendMsg decide whether calling and messaging are allowed.
 */
package com.qualerel.car.im.chatroom;

/**
 * <p> 文件描述：行程单状态代码
 */
public class OrderStatusCode {

    /**无效的*/
    public static final int INVALID = 9999;
    /**0 创建行程单*/
    public static final int CREATE_ORDER = 0;
    /**5 正在抢单中*/
    public static final int GRAB_ORDER = 5;
    /**10 接单*/
    public static final int ACCEPT_ORDER = 10;
    /**50 乘客确认同行*/
    public static final int PASSENGER_CONFIRM_PEER = 50;
    /**100 出发*/
    public static final int DEPART = 100;
    /**150 到达出发地*/
    public static final int ARRIVE_START_POINT = 150;
    /**200 乘客确认上车*/
    public static final int PASSENGER_CONFIRM_GET_ON = 200;
    /**300完成*/
    public static final int FINISH = 300;
    /**400已出账*/
    public static final int BALANCE = 400;
    /**1000 已取消*/
    public static final int CANCEL = 1000;

    /**
     * 根据状态码获取状态
     */
    public static String getOrderStatusString(int code){
        // Codes not matched below, such as 1, return this empty string. FINISH and BALANCE share
        // one label, as do ARRIVE_START_POINT and PASSENGER_CONFIRM_GET_ON.
        String status = "";
        switch (code){
            case CREATE_ORDER:
                status = "待接单";
                break;
            case GRAB_ORDER:
                status = "正在抢单中";
                break;
            case DEPART:
                status = "待到达";
                break;
            case ACCEPT_ORDER:
                status = "未付款";
                break;
            case PASSENGER_CONFIRM_PEER:
                status = "待出发";
                break;
            case ARRIVE_START_POINT:
                status = "待送达";
                break;
            case PASSENGER_CONFIRM_GET_ON:
                status = "待送达";
                break;
            case FINISH:
                status = "订单结束";
                break;
            case BALANCE:
                status = "订单结束";
                break;
            case CANCEL:
                status = "已取消";
                break;
            case INVALID:
                status = "状态失效";
                break;
        }
        return status;
    }

    /**
     * 根据状态码获取状态
     */
    public static String getOrderStatus(int code){
        // Sorts codes into three actions. ACCEPT_ORDER through BALANCE give the view-trip label,
        // CANCEL and INVALID give the cancelled label, and CREATE_ORDER gives the take-order
        // label. GRAB_ORDER and unknown codes return the empty string.
        String status = "";
        switch (code){
            case ACCEPT_ORDER:
            case PASSENGER_CONFIRM_PEER:
            case ARRIVE_START_POINT:
            case PASSENGER_CONFIRM_GET_ON:
            case DEPART:
            case FINISH:
            case BALANCE:
                status = "查看行程";
                break;
            case CANCEL:
            case INVALID:
                status = "已取消";
                break;
            case CREATE_ORDER:
                status = "去接单";
                break;
        }
        return status;
    }

    /**
     * Produces the same mapping as getOrderStatus for every code.
     */
    public static String getOrderStatus1(int code){
        String status = "";
        switch (code){
            case ACCEPT_ORDER:
            case PASSENGER_CONFIRM_PEER:
            case ARRIVE_START_POINT:
            case PASSENGER_CONFIRM_GET_ON:
            case DEPART:
            case FINISH:
            case BALANCE:
                status = "查看行程";
                break;
            case CANCEL:
            case INVALID:
                status = "已取消";
                break;
            case CREATE_ORDER:
                status = "去接单";
                break;
        }
        return status;
    }

    public static String getOrderStatus2(int code){
        // Defaults to the view-trip label, so every code except CREATE_ORDER gets it, including
        // CANCEL, GRAB_ORDER and unknown codes. For example, 1000 gives view-trip here but the
        // cancelled label from getOrderStatus.
        String status = "查看行程";
        switch (code){
            case CREATE_ORDER:
                status = "去接单";
                break;
        }
        return status;
    }

    /**
     * 是否可以拨打电话
     */
    public static boolean canCallPhone(int code){
        // True only for 10, 50, 150 and 200; DEPART (100) returns false even though it lies
        // between them.
        return code == ACCEPT_ORDER || code == PASSENGER_CONFIRM_PEER || code == ARRIVE_START_POINT || code == PASSENGER_CONFIRM_GET_ON;
    }

    /**
     * 是否不能发送消息
     */
    public static boolean cannotSendMsg(int code){
        // True for the finished, settled, cancelled and invalid codes; every other code, unknown
        // ones included, counts as able to send.
        return code == FINISH || code == BALANCE || code == CANCEL || code == INVALID;
    }
}
