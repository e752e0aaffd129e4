/*
 * Adds a list of departure city ids, which may hold nulls, and a flag to the common driver fields.
 */
package com.mivazo.home.network.reqbody

class CrossArriveCityReqBody : CommonReqBody {
  private var dptCityIdList: List<Int?>? = null
  private var flag: Int? = null

  constructor() : super()

  constructor(dptCityIdList: List<Int?>, flag: Int) : this() {
    this.dptCityIdList = dptCityIdList
    this.flag = flag
  }
}
