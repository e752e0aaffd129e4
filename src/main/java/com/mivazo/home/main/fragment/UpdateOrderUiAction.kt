/*
 * Applies one loaded page of orders to the fragment by setting the adapter's load state and
 * distance flag, passing converted items with the page number, updating the pending-order count
 * and toggling the empty view.
 */
package com.mivazo.home.main.fragment

import com.mivazo.home.framework.OrderBeanConverter
import com.mivazo.home.framework.response.OrderResponse
import app.ordertag.LocationState
import state.Result2

internal class UpdateOrderUiAction(
    private val result: Result2<OrderResponse>,
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        // Precondition: the result must be Success, or this cast throws.
        val data = (result as Result2.Success<OrderResponse>).value
        val mobileOrderList = data.mobileOrderList
        // A null list or fewer than 20 orders (for example 12) gives Disabled, and 20 or more
        // gives Unknown.
        fragment.adapter.setLoadState(
            if (mobileOrderList == null || mobileOrderList.size < 20)
                LocationState.Disabled
            else
                LocationState.Unknown
        )
        fragment.adapter.showDriverDistance = data.hasLocation
        val viewItems = OrderBeanConverter.convertMobileOrderList(data.mobileOrderList)
        fragment.adapter.updateItems(viewItems, data.pageNum)
        if (data.pageNum > 1 && data.totalRows == 0) {
            // nothing
        } else {
            fragment.tvUnCompleteOrderCounts.text = "待完成订单${data.totalRows}"
        }
        // The empty view shows only on page 1 with a null or empty list.
        val empty = data.pageNum == 1 &&
                (data.mobileOrderList == null || data.mobileOrderList!!.size == 0)
        fragment.applyNoDataVisible(empty)
    }
}
