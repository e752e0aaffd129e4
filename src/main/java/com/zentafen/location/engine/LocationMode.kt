/*
 * Three location modes: high accuracy, battery saving and device only.
 */
package com.zentafen.location.engine

enum class LocationMode {
    /**
     * 高精度
     */
    HIGH_ACCURACY,
    /**
     * 节电
     */
    BATTERY_SAVING,
    /**
     * 手机位置
     */
    DEVICE_ONLY
}
