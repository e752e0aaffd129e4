package com.qualerel.car.im.network;

public class BaseRequest {
    public String loginName;
    public String driverId;
    public String supplierCd;
    public String vcode;
}
