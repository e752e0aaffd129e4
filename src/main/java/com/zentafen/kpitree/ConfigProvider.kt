package com.zentafen.kpitree

/**
 * 上报公共字段的来源（应用、用户、设备、位置）与开关。
 */
interface ConfigProvider {
    val isDebug: Boolean
    val isDisabled: Boolean
    val isEncrypted: Boolean
    val appName: String?
    val version: String?
    val refId: String?
    val userId: String?
    val deviceId: String?
    val city: String?
    val cityId: String?
    val latLng: Array<String?>?
}
