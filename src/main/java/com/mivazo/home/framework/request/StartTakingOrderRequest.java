package com.mivazo.home.framework.request;

/**
 * 开始接单/停止接单
 */
public class StartTakingOrderRequest extends BaseRequest {
}
