/*
 * Holds the offline-trade switch state, whether it can be operated, and prompt text; every field
 * is nullable.
 */
package com.mivazo.home.framework.response

data class F2FSwitchResponse(
    val offlineOrderSwitch: Int?,   //线下交易开关
    val canOperate: Int?,   //是否可以操作开关
    val msg: String?    //文字提示
)
