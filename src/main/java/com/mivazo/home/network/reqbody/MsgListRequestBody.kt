/*
 * Holds four nullable driver and supplier fields, none of them defaulted.
 */
package com.mivazo.home.network.reqbody

class MsgListRequestBody(
  private val driverId: String?,
  private val vcode: String?,
  private val supplierCd: String?,
  private val loginName: String?
)
