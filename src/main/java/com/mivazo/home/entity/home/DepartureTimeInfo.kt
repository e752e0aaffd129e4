/*
 * Selectable departure-time option with an id, a label and a TimeRangeInfo range.
 */
package com.mivazo.home.entity.home

class DepartureTimeInfo(var id: Int = 0, var timeStr: String?, var timeRange: TimeRangeInfo?, var isSelect: Boolean)
