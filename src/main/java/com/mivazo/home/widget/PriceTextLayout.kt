package com.mivazo.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.mivazo.home.utils.PriceFormatter

/**
 * A number of the home header: an amount as its integer part with a smaller fraction, or a count.
 */
class PriceTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val integerPart = TextView(context)
    private val fractionPart = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM
        integerPart.textSize = 20f
        fractionPart.textSize = 12f
        addView(integerPart)
        addView(fractionPart)
        setPrice(0.0, true)
    }

    fun setPrice(value: Double, isCount: Boolean) {
        if (isCount) {
            integerPart.text = value.toLong().toString()
            fractionPart.visibility = GONE
        } else {
            PriceFormatter.setPriceText(value, integerPart, fractionPart)
        }
    }
}
