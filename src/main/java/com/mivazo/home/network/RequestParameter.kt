/*
 * Lists the server endpoints as enum constants. Each constant carries a relative path, which
 * action() exposes through ActionSource to RequestFactory.create. Every path starts with the
 * carsaasmobile segment and has no host or leading slash. QUERY_MESSAGE and NOTICE_MESSAGE_LIST
 * hold the identical path, so either name sends the same request. LocationService sends
 * POST_ROAD_PATH and ADDRESS_LBS_PATH on each successful fix.
 */
package com.mivazo.home.network

import app.net.ActionSource

/**
 * 动作参数
 */
enum class RequestParameter(
    private val action: String
) : ActionSource {

    // 登录接口
    GET_SMS_CODE("carsaasmobile/smsvalidate/productvalidatecode"),
    /**
     * Password login posts to the driveraccount group, unlike the two code-based entries around
     * it.
     */
    ACCOUNT_PASSWORD_LOGIN("carsaasmobile/driveraccount/login"),
    /**
     * Code login posts to the smsvalidate group, the same group GET_SMS_CODE uses.
     */
    ACCOUNT_CODE_LOGIN("carsaasmobile/smsvalidate/checkvalidatecode"),

    // 退出登录接口
    ACCOUNT_LOGOUT("carsaasmobile/driveraccount/loginout"),

    // 注册接口
    ACCOUNT_REGISTER_CHECK("carsaasmobile/smsvalidate/driverRegisterCheck"),

    //拉取司机统计
    FETCH_STATISTICS("carsaasmobile/statistics/query"),

    //获取当面付开关状态
    FETCH_F2F_SWITCH("carsaasmobile/offlineOrder/queryOfflineOrderConfig"),

    //拉取今日订单
    FETCH_ORDER("carsaasmobile/order/getorderlist"),

    //拉取抢单列表
    FETCH_ORDER_LIST("carsaasmobile/driveraccount/getgraborderlist"),

    //拉取Banner
    FETCH_BANNER("carsaasmobile/banner/getBanner"),

    //开工
    CAR_START("carsaasmobile/driveraccount/driverservice"),

    //查询司机最新状态
    QUERY_DRIVER_STATUS("carsaasmobile/driveraccount/checkDriverStatus"),

    //查询消息
    QUERY_MESSAGE("carsaasmobile/drivernotice/list"),

    //抢单
    ROB_ORDER("carsaasmobile/driveraccount/driverordergrab"),

    //根据订单生成订单详情
    SYNC_ORDER("carsaasmobile/cardriverorder/orderinfocallback"),

    //尾号校验
    TAIL_NUMBER("carsaasmobile/cardriverorder/checkUserPhone"),

    //获取订单详情
    FETCH_ORDER_DETAIL("carsaasmobile/cardriverorder/getorderdetail"),

    //传路线
    POST_ROAD_PATH("carsaasmobile/traildata/syncartrail"),

    //听单播单触发
    BROADCAST_FLAG("carsaasmobile/driveraccount/setbroadcastflag"),

    //拉取首页个人信息
    FETCH_MINE_INFO("carsaasmobile/driveraccount/minePageInfo"),

    //首页消息列表
    NEWS_HOME_LIST("carsaasmobile/drivernotice/myNoticeList"),

    //订单公告列表
    ORDER_MESSAGE_LIST("carsaasmobile/drivernotice/orderNoticeList"),

    //普通公告列表
    NOTICE_MESSAGE_LIST("carsaasmobile/drivernotice/list"),

    //查询订单 提醒状态
    FETCH_ORDER_REMIND_LIST("carsaasmobile/driveraccount/getReminderList"),

    //修改查询订单的提醒状态
    CHOOSE_ORDER_REMIND("carsaasmobile/driveraccount/chooseReminderType"),
    //修改常驻城市
    SET_START_CITY("carsaasmobile/driver/savesettings"),

    // 查询待接订单最小间隔
    PENDING_LEVE_DRIVER("carsaasmobile/driveraccount/getpendingordermininterval"),

    //司机入驻信息列表
    ReviewSuccessList("carsaasmobile/driveraccount/getReviewSuccessList"),

    //轮询司机是否开启允许接单
    StartTakingOrder("carsaasmobile/driveraccount/startTakingOrder"),

    //根据坐标拿地址
    GET_LOCATION_ADDRESS("carsaasmobile/resource/getAddressByLocation"),

    //开启派单开关
    OPEN_DRIVER_PUSH_ROAD("carsaasmobile/driverOrder/openDriverOrder"),

    //创建跨城订单订单
    CREATE_ORDER("carsaasmobile/driverOrder/createOrder"),

    //查询派单列表接口
    GetOrderCarInfoList("carsaasmobile/driverOrder/getOrderCarInfoList"),

    //司机取消乘客订单
    CancelOrder("carsaasmobile/cardriverorder/driverCancelPassengerOrder"),

    //版本更新检查
    VERSION_CHECK("carsaasmobile/appVersion/check"),

    //查询司机端配置的出发地列表
    CROSS_DEPART_CITY_LIST("carsaasmobile/city/crossDptCityList"),

    //查询目的地城市列表
    CROSS_ARRIVE_CITY_LIST("carsaasmobile/city/crossDestCityList"),

    //取消订单 原因列表
    CANCEL_REASON_LIST("carsaasmobile/cancelReason/listForApp"),

    //提交取消原因
    SUBMIT_CANCEL_REASON("carsaasmobile/cardriverorder/updateCancelReason"),

    //获取子订单支付状态
    ORDER_PAY_STATUS("carsaasmobile/cardriverorder/getorderpaystatus"),

    //校验邀请码是否正确
    CHECK_INVITE_CODE("carsaasmobile/driveraccount/checkInviteCode"),

    //提交邀请码
    SUBMIT_INVITE_CODE("carsaasmobile/driveraccount/enterInviteCode"),

    //查询过期状态
    FETCH_EXPIRED_STATUS("carsaasmobile/driveraccount/getExpiredStatus"),

    //过期停用
    EXPIRE_STOP("carsaasmobile/driveraccount/expireStop"),

    //device_token上报
    POST_DEVICE_TOKEN("carsaasmobile/driveraccount/initDeviceToken"),

    //拉取详情条码
    FETCH_DETAIL_BAR_CODE("carsaasmobile/offlineOrder/getAloneAppletDetailBarCode"),

    //获取费用明细
    FETCH_ORDER_PRICE_DETAIL("carsaasmobile/order/orderPriceDetail"),

    //查询语音编号列表
    QUERY_SOUND_NUMBER_LIST("carsaasmobile/soundUpload/querySoundNumberList"),

    //高级筛选-条件列表
    ADVANCED_FILTER_CONDITION("carsaasmobile/driveraccount/getDriverOrderListFilterOptions"),

    //定位获取城市信息
    ADDRESS_LBS_PATH("carsaasmobile/lbs/address/getCityInfo");

    /**
     * Returns the stored path unchanged. Constants differ only in this string, so adding an
     * endpoint means adding one constant with its path. Callers refer to constants by name, as in
     * RequestParameter.POST_ROAD_PATH, so renaming one breaks those references even when the path
     * stays the same.
     */
    override fun action(): String {
        return action
    }
}
