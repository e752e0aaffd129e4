/*
 * Process-wide singleton, built lazily under a lock on first access, that returns two fixed
 * permission-usage texts: a main and an auxiliary description.
 */
package com.zentafen.permission.provider

class PermissionInfoProviderWrapper {
    val usageDescription: String
        get() = "用于推荐附近上车点、路径规划、以及地图导航功能。"

    val auxUsageDescription: String
        get() = "用于行程中司乘沟通录音，仅作为纠纷、事故取证。"

    companion object {
        val instance: PermissionInfoProviderWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PermissionInfoProviderWrapper()
        }
    }
}
