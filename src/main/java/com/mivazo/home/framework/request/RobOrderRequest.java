/*
 * Request to grab one order, carrying ids, driver mobile, coordinates and a channel.
 */
package com.mivazo.home.framework.request;

public class RobOrderRequest extends BaseRequest {

    /**
     * Each new instance starts with 2.
     */
    public int channel  = 2;

    public String orderNo;

    public String driverOrderId;

    public String driverMobile;

    public double lat; //我们 定位的不准 传我们拉单后台给我们的经度纬度

    public double lon;


}
