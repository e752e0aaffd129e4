package com.zentafen.kpitree.entity

/**
 * Every field is mutable and optional: strings, location and user start as null, timestamp and
 * elapsed as 0, so readers must handle unset values.
 */
class IndicatorsInfo {
    var timestamp: Long = 0

    // 埋点位置
    var target: String? = null

    // 业务类型
    var action: String? = null

    // pagePath 埋点页面相对路径
    var page: String? = null

    // location 所在城市
    var location: IndicatorsLocation? = null

    // network 网络类型
    var network: String? = null

    // 分布式链路id
    var traceId: String? = null

    // 埋点所在节点
    var spanId: String? = null

    // parentId
    var pspanId: String? = null

    var system: String? = null

    // 模块名称
    var module: String? = null

    // 埋点状态
    var status: String? = null

    // 状态码
    var sys: String? = null

    // 参考id
    var refid: String? = null

    // 耗时
    var elapsed: Long = 0

    // 日志
    var logs: String? = null

    // 端系统
    var platform: String? = null

    // 设备登录信息对象
    var user: IndicatorsUser? = null

    // 设备机型
    var model: String? = null

    // sdk 版本号
    var version: String? = null

    // 当前app的packageName
    var app: String? = null

    // 坐标位置
    var coord: String? = null
}
