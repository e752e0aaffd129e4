/*
 * City filter entry keyed by parent and city id, with name, namePySimple and the default and
 * current flags.
 */
package com.mivazo.home.entity.home

class FilterCityInfo(
        var parentId: Int,
        var cityId: Int,
        var cityName: String?,
        var namePySimple: String?,
        var defaultSelected: Boolean = false,
        var isCurrent: Boolean = false)
