/*
 * Holds the order id and business type shared by the outgoing message request beans that extend
 * it.
 */
package com.qualerel.car.im.chatroom;

public class SendBaseMsgBean {

    /**订单ID */
    public String passengerOrderId;
    /** 业务类型*/
    public String businessID;

}
