/*
 * Message entry with title, content, creation time and notice type; status is declared as the
 * constant 1.
 */
package com.mivazo.home.entity.home

class MsgInfo {
    val status = 1
    var title: String? = null
        private set
    var content: String? = null
        private set
    var createTime: String? = null
        private set
    var noticeType = 0
        private set
}
