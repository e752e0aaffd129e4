/*
 * Request that names one order by its string orderNo, plus BaseRequest fields.
 */
package com.mivazo.home.framework.request;

public class OrderPlayStatusRequest extends BaseRequest {

    public String orderNo;
}
