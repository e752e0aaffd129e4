package com.mivazo.home.widget.dialog

import androidx.fragment.app.FragmentManager

/**
 * 录单未付款（同步订单返回 2040）：付款提示弹窗，与 BottomPayHintDialog 相同的内容（需付全款/定金、
 * 金额、付款码），收到支付结果后关闭。
 */
class BottomNoPayHintRedDialog : BottomPayHintDialog() {

    fun setOrderInfo(orderNo: String, isFullPayment: Boolean, tailPrice: Double, ludanAmount: Double, remark: String) {
        setPayInfo(orderNo, isFullPayment, tailPrice, ludanAmount, remark)
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "BottomNoPayHintRedDialog")
    }
}
