/*
 * Handles the phone tail-number dialog. Verifying saves the current order number to preferences,
 * then reads the entered code from the activity's dialog and submits it. Closing only logs a
 * click.
 */
package com.mivazo.home.order

import com.mivazo.home.widget.dialog.PhoneTailHintDialog.PhoneTailListener

import prefs.SpHelper

//尾号填写弹窗
internal class PhoneTailHintAdapter(private val activity: OrderDetailsActivity) :
    PhoneTailListener {
    override fun onVerified() {
        //记录上传行程轨迹的订单号
        SpHelper.getInstance().put("upload_travel_path_order_no", activity.orderNo)
        val tailNumber: String = activity.phoneTailDialog.code
        activity.submitTailNumber(tailNumber)
    }

    override fun close() {
        activity.trackClick("上车提示弹窗关闭-点击")
    }
}
