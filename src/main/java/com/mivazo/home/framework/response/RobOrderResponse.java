package com.mivazo.home.framework.response;

/**
 * 抢单
 */
public class RobOrderResponse {
}
