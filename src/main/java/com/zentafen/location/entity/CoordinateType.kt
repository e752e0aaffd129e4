/*
 * Coordinate systems a location may be given in: WGS84, GCJ02, BD09LL, BD09MC, plus automatic
 * detection and unknown.
 */
package com.zentafen.location.entity

enum class CoordinateType {
    /**
     * 端，根据返回数据自动判断
     */
    AUTO,
    /**
     * 国际标准，这是原始坐标系
     */
    WGS84,
    /**
     * 国测，谷歌使用的坐标，需要经过加密
     */
    GCJ02,
    /**
     * 国测+百度加密后的坐标
     */
    BD09LL,
    /**
     * 墨卡托坐标，求面积使用
     */
    BD09MC,
    /**
     * 未知坐标类型
     */
    UNKNOWN
}
