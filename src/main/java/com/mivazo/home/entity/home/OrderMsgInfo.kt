/*
 * Order message entry with type, title, content and time; status is declared as 1.
 */
package com.mivazo.home.entity.home

class OrderMsgInfo {
    val status = 1
    var type = 0
        private set
    var title: String? = null
        private set
    var content: String? = null
        private set
    var createTime: String? = null
        private set
}
