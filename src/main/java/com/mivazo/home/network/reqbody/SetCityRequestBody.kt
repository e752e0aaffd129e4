/*
 * Pairs the driver and supplier fields with a nested DeparturePlace of city and province ids.
 */
package com.mivazo.home.network.reqbody

class SetCityRequestBody(
  private val driverId: String,
  private val loginName: String,
  private val supplierCd: String,
  private val departurePlace: DeparturePlace
)
