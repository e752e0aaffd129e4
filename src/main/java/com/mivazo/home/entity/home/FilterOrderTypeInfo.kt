/*
 * Selectable order-type option with a numeric id, label text and selected state.
 */
package com.mivazo.home.entity.home

class FilterOrderTypeInfo(var orderTypeId: Int = 0, var orderTypeStr: String?, var isSelect: Boolean)
