package com.mivazo.home.framework.request

/**
 * 面对面交易开关
 *
 */
class F2FSwitchRequest : BaseRequest()
