/*
 * Read-only city record with its province id, city id and name.
 */
package com.mivazo.home.entity.home

class CityInfo {
    var provinceId: Int? = null
        private set
    var cityId: Int? = null
        private set
    var cityName: String? = null
        private set
}
