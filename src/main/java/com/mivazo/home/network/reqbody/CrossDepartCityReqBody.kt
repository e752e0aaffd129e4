/*
 * Adds a nullable current city id and a flag to the common driver fields.
 */
package com.mivazo.home.network.reqbody

class CrossDepartCityReqBody : CommonReqBody {
  private var currCityId: Int? = null
  private var flag: Int? = null

  constructor() : super()

  constructor(currCityId: Int?, flag: Int) : this() {
    this.currCityId = currCityId
    this.flag = flag
  }

}
