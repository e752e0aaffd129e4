/*
 * Splits a price into its integer part for the first view and its decimal part, with a leading
 * dot, for the second, hiding the second when there is no fraction.
 */
package com.mivazo.home.utils

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import java.math.BigDecimal

object PriceFormatter {

    @SuppressLint("SetTextI18n")
    fun setPriceText(price: Double, tv: TextView, tv2: TextView) {
        try {
            // Going through the Double's text avoids binary noise; stripTrailingZeros turns 12.50
            // into 12.5 and 12.0 into 12, and toPlainString turns 1.0E7 into 10000000 with no
            // exponent.
            val priceString = BigDecimal(price.toString()).stripTrailingZeros().toPlainString()
            val parts = priceString.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val first: String
            val second: String

            if (parts.size >= 2) {
                first = parts[0]
                second = parts[1]
                println("priceString1:$priceString first=$first second=$second")
            } else {
                first = parts[0]
                second = ""
                println("priceString2:$priceString first=$first")
            }

            tv.text = first
            if (second.isEmpty()) {
                tv2.visibility = View.GONE
                tv2.text = ""
            } else {
                tv2.visibility = View.VISIBLE
                tv2.text = ".$second"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            tv.text = price.toString()
        }
    }
}
