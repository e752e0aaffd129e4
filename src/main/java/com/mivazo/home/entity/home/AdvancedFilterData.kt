/*
 * Holds remark and departure-date filter options plus a city count and flag.
 */
package com.mivazo.home.entity.home

class AdvancedFilterData(
        var remarkList: List<FilterOrderRemarkInfo>?,
        var dptDate: List<DepartureDateInfo>?,
        var cityCount: Int = 0,
        var flag: Boolean = false)
