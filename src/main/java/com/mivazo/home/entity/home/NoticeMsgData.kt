/*
 * One page of notice messages together with the total page count.
 */
package com.mivazo.home.entity.home

class NoticeMsgData {
    var list: List<NoticeMsgInfo>? = null
        private set
    var totalPage: Int? = null
        private set
}
