package com.mivazo.home.framework.response;

/**
 * 初始化使用设备token
 */
public class InitDeviceTokenResponse  {
}
