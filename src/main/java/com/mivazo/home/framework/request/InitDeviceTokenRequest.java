package com.mivazo.home.framework.request;

/**
 * 初始化使用设备token
 */
public class InitDeviceTokenRequest  extends BaseRequest{
}
