/*
 * Holds a city id and a province id, and is nested in SetCityRequestBody.
 */
package com.mivazo.home.network.reqbody

class DeparturePlace(private val cityId: Int, private val provinceId: Int)
