/*
 * Notice message record with driver, notice and row ids, vcode, title, content, status, creation
 * and update times and a jumpUrl. Every field is nullable and read-only outside the class.
 */
package com.mivazo.home.entity.home

class NoticeMsgInfo {
    var driverId: Int? = null
        private set
    var vcode: String? = null
        private set
    var noticeId: Int? = null
        private set
    var title: String? = null
        private set
    var content: String? = null
        private set
    var status: Int? = null
        private set
    var createTime: String? = null
        private set
    var updateTime: String? = null
        private set
    var id: Int? = null
        private set
    var jumpUrl: String? = null
        private set
}
