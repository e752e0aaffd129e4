package com.mivazo.home.framework.request;

public class OrderDetailRequest extends BaseRequest {

    public String orderNo;
    /**
     // 1.待接单 2.待出发 3 待完成 5、待付款 7支付完成 9已取消
     // 15:待出发-起点附近 20:待付款-无效代付款
     */
    public int queryType;
    /**
     * lat and lon are doubles and read 0.0 until set.
     */
    public double lat;
    public double lon;
    public int orderType;

}
