/*
 * Request carrying a double latitude and longitude together with an orderNo, plus BaseRequest
 * fields.
 */
package com.mivazo.home.framework.request;

public class RoadPathRequest extends BaseRequest {

    public double latitude;
    public double longitude;
    public String orderNo;
}
