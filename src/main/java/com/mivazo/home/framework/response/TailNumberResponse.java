package com.mivazo.home.framework.response;

/**
 * 获取尾号
 */
public class TailNumberResponse {
}
