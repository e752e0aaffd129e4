/*
 * Request carrying one point as double lat and lng, plus BaseRequest fields.
 */
package com.mivazo.home.framework.request;

public class GetAddressByLocationRequest extends BaseRequest{

    public double lat;
    public double lng;
}
