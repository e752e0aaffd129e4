/*
 * Opens the order/detail route with a bundle built from the given order fields.
 */
package com.mivazo.home.router

import android.content.Context
import android.os.Bundle
import router.RouterNavigator

/**
 * 跳转到订单详情
 * @param orderNo String 服务订单的orderNo
 * @param orderType Int 订单类型
 * @param channel Int 渠道
 * @param context Context
 */
object OrderDetailRouter {
    /**
     * realOrderNo defaults to orderNo, so both keys hold the same value unless a caller passes a
     * separate one.
     */
    fun openOrderDetail(
        orderNo: String,
        orderType: Int,
        queryType: Int,
        context: Context,
        channel: Int,
        realOrderNo: String = orderNo,
        comeFromBroadcastRob: Boolean = false
    ) {
        val bundle = Bundle()
        bundle.putString("orderNo", orderNo)
        bundle.putString("realOrderNo", realOrderNo)
        // The numeric arguments are stored as strings. For example, an orderType of 3 is put as
        // "3", and queryType and channel are handled the same way.
        bundle.putString("orderType", orderType.toString())
        bundle.putString("queryType", queryType.toString())
        bundle.putString("channel", channel.toString())
        bundle.putBoolean("come_from_broadcast_rob", comeFromBroadcastRob)

        RouterNavigator.create("order", "detail").withExtras(bundle).start(context)
    }
}
