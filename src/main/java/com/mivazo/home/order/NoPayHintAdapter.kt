/*
 * Reports a click-tracking event through OrderDetailsActivity.trackClick for each of the two
 * actions on the unpaid-order hint dialog.
 */
package com.mivazo.home.order

import com.mivazo.home.widget.dialog.BottomNoPayHintDialog.NoPayHintDialogListener

class NoPayHintAdapter(private val activity: OrderDetailsActivity) : NoPayHintDialogListener {
    override fun onGotIt() {
        activity.trackClick("未付款提示我知道了-点击")
    }

    override fun close() {
        activity.trackClick("未付款提示关闭-点击")
    }
}
