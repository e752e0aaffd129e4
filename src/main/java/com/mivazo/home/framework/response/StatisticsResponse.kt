/*
 * Holds total, today and this-month order counts and amounts. Each amount getter turns a null
 * value into zero, so readers of the amounts never see null.
 */
package com.mivazo.home.framework.response

import java.math.BigDecimal

class StatisticsResponse {
    var totalOrderCount: Int = 0
    var todayOrderCount: Int = 0
    var thisMonthOrderCount: Int = 0
    /**
     * Only the getter substitutes BigDecimal(0); the stored field stays null, and toString shows 0
     * because it reads through the getter.
     */
    var totalAmount: BigDecimal? = null
        get() =
            if (field != null) field else BigDecimal(0)
    var todayAmount: BigDecimal? = null
        get() =
            if (field != null) field else BigDecimal(0)
    var thisMonthAmount: BigDecimal? = null
        get() =
            if (field != null) field else BigDecimal(0)

    override fun toString(): String {
        return "StatisticsResponse(totalOrderCount=$totalOrderCount, todayOrderCount=$todayOrderCount, thisMonthOrderCount=$thisMonthOrderCount, totalAmount=$totalAmount, todayAmount=$todayAmount, thisMonthAmount=$thisMonthAmount)"
    }
}
