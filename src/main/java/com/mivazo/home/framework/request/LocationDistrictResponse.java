/*
 * Response wrapper that pairs string code and msg with one LocationDistrictResponseDetail payload
 * in data.
 */
package com.mivazo.home.framework.request;

public class LocationDistrictResponse {

    public LocationDistrictResponseDetail data;

    public String code;
    public String msg;


}
