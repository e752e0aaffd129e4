package com.mivazo.home.entity.order

import java.io.Serializable

/**
 * Without serialVersionUID, changing these fields breaks deserializing previously serialized
 * instances.
 */
class OrderTabInfo(
    /**
     * tab id
     */
    var categoryId: Int,

    /**
     * tab name
     */
    var categoryName: String,
):Serializable
