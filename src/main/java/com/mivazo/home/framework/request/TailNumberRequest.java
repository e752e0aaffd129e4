/*
 * Request carrying an orderNo and a phone string, plus BaseRequest fields.
 */
package com.mivazo.home.framework.request;

public class TailNumberRequest extends BaseRequest {

    public String orderNo;
    public String phone;
}
