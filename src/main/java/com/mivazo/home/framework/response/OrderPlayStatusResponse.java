/*
 * Carries an order's payment and closed state as two nullable Integer flags.
 */
package com.mivazo.home.framework.response;

public class OrderPlayStatusResponse {

    public Integer payStatus; // 1已支付
    public Integer shutdown; // 1关闭
}
