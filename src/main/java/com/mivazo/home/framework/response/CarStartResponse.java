package com.mivazo.home.framework.response;

/**
 * serviceOrderNo is a string holding an integer, so parse it before using it as a number.
 */
public class CarStartResponse {

    public int serviceFlag; //0收车；1开车 收车返回今日待开车 ，开车返回serviceOrderNo
    public int todayPendingOrderNumber; //收车后今日待开车订单数量  就是待出行订单 待接送
    public int morrowPendingOrderNumber; //收车后明日待出行订单数量
    public int sevenCarOrderNumber; //收车后7座车待出行数量
    public int mismatchOrderNumber; //收车后品牌不符待出行数量
    //	订单编号
    public String serviceOrderNo; // 整型字符串
}
