/*
 * City id, city name and a coordinate string array, carried as IndicatorsInfo.location.
 */
package com.zentafen.kpitree.entity

class IndicatorsLocation(
    var cityId: String?,
    var city: String?,
    var latlng: Array<String>
)
