/*
 * Message list payload whose myNoticeVOList starts as an empty mutable list.
 */
package com.mivazo.home.entity.home

class MsgData {
    val myNoticeVOList: MutableList<MsgInfo> = mutableListOf()
}
