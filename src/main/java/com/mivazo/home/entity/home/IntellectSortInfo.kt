/*
 * Selectable sort option with a label and a type that defaults to -1.
 */
package com.mivazo.home.entity.home

class IntellectSortInfo(var label: String?, var type: Int = -1, var isSelect: Boolean)
