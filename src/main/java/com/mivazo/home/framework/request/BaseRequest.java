package com.mivazo.home.framework.request;

/**
 * Common fields for every request in this package. Subclasses add their own fields on top of
 * these.
 */
public class BaseRequest  {

    public String driverId; //约车订单使用
    public String supplierCd; //约车订单使用
    public String loginName; //约车订单使用
    public String vcode; //版本号
}
