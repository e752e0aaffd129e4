/*
 * Request that names one order by its string orderId, plus BaseRequest fields.
 */
package com.mivazo.home.framework.request;

public class CancelOrderRequest extends BaseRequest {

    public String orderId;
}
