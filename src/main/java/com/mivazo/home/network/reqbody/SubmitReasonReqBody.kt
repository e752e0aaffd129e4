/*
 * Adds a nullable order id, reason and enum code to the common fields. The secondary constructor
 * calls this() first, so the stored defaults are set before these three fields.
 */
package com.mivazo.home.network.reqbody

class SubmitReasonReqBody: CommonReqBody {

  private var orderId: String? = null
  private var reason: String? = null
  private var enumCode: String? = null

  constructor() : super()

  constructor(
    orderId: String?,
    reason: String?,
    enumCode: String?
  ) : this() {
    this.orderId = orderId
    this.reason = reason
    this.enumCode = enumCode
  }
}
