/*
 * Groups filter cities under one label with its own selection state.
 */
package com.mivazo.home.entity.home

class AllAreaCityData(
        var label: String?,
        var cityList: List<FilterCityInfo>?,
        var isSelect: Boolean
)
