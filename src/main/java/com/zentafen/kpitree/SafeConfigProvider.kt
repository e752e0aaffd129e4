/*
 * Reads each setting from the wrapped ConfigProvider on every access. It returns "", false or a
 * two-element null array when the provider itself is null.
 */
package com.zentafen.kpitree

/**
 * [ConfigProvider] 的安全包装器：provider 为 null 时全部字段返回默认值。
 */
internal class SafeConfigProvider(private val provider: ConfigProvider?) {

    val isDebug: Boolean get() = provider?.isDebug ?: false
    /**
     * With a non-null provider, these string settings must be non-null, since !! throws otherwise
     * and KpiReporter's construction then fails.
     */
    val appName: String get() = if (provider == null) "" else provider.appName!!
    val city: String get() = if (provider == null) "" else provider.city!!
    val cityId: String get() = if (provider == null) "" else provider.cityId!!
    val deviceId: String get() = if (provider == null) "" else provider.deviceId!!
    val isDisabled: Boolean get() = provider?.isDisabled ?: false
    val isEncrypted: Boolean get() = provider?.isEncrypted ?: false
    val latLng: Array<String?> get() = provider?.latLng ?: arrayOfNulls(2)
    val userId: String get() = if (provider == null) "" else provider.userId!!
    val refId: String get() = if (provider == null) "" else provider.refId!!
    val version: String get() = if (provider == null) "" else provider.version!!
}
