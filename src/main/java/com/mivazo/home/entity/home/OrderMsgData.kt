/*
 * One page of order messages together with the total page count.
 */
package com.mivazo.home.entity.home

class OrderMsgData {
    var list: List<OrderMsgInfo>? = null
        private set
    var totalPage: Int? = null
        private set
}
