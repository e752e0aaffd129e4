/*
 * City filter payload: the current city, line and plain city lists, labelled city groups and an
 * allArea flag, all read-only outside the class.
 */
package com.mivazo.home.entity.home

class FilterCityData {
    var currentCity: FilterCityInfo? = null
        private set
    var cityLineList: List<FilterCityInfo>? = null
        private set
    var cityList: List<FilterCityInfo>? = null
        private set
    var cityGroupList: List<AllAreaCityData>? = null
        private set
    var allArea = false
        private set
}
