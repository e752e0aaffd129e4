package com.zentafen.location.entity

/**
 * This names the source of a fix; CoordinateType names its datum.
 */
enum class LocationType {
    /**
     * GPS
     */
    GPS,
    /**
     * WI-FI
     */
    WIFI,
    /**
     * 手机基站三角定位
     */
    CELL,
    /**
     * 离线定位
     */
    OFFLINE,
    /**
     *网络定位
     */
    NETWORK,
    /**
     * 未知定位
     */
    UNKNOWN
}
