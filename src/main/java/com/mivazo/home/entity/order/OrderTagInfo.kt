package com.mivazo.home.entity.order

import java.io.Serializable

/**
 * Order tag data
 * @property isHighlight whether the tag is highlighted
 * @property tagName tag name
 */
class OrderTagInfo(
    var isHighlight:Boolean,
    var tagName:String
):Serializable
