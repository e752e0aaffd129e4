package com.mivazo.home.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

object SpanTextUtils {
    /**
     * Two texts in one line, each with its own colour and size (dp); bold makes the first bold.
     */
    fun createSpannable(
        first: String,
        second: String,
        bold: Boolean = false,
        firstColor: String,
        secondColor: String,
        firstSize: Int,
        secondSize: Int
    ): CharSequence {
        val text = SpannableStringBuilder(first).append(second)
        val end = first.length
        text.setSpan(ForegroundColorSpan(Color.parseColor(firstColor)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(AbsoluteSizeSpan(firstSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) {
            text.setSpan(StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text.setSpan(ForegroundColorSpan(Color.parseColor(secondColor)), end, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(AbsoluteSizeSpan(secondSize, true), end, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
