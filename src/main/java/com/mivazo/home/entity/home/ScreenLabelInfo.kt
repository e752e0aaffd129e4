/*
 * Selectable screening label with a numeric id, text and selected state.
 */
package com.mivazo.home.entity.home

class ScreenLabelInfo(
        var id: Int = 0,
        var labelStr: String?,
        var isSelect: Boolean
)
