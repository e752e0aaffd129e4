/*
 * Request whose only own field is the int serviceFlag switch; everything else comes from
 * BaseRequest.
 */
package com.mivazo.home.framework.request;

public class CarStartRequest extends BaseRequest {

    public int serviceFlag; //0收车；1开车
}
