/*
 * A paged notice query: pageNo starts at 0 and pageSize defaults to 10, and the statuses go as one
 * string.
 */
package com.mivazo.home.network.reqbody

class NoticeMsgRequestBody(
  private val driverId: String?,
  private val vcode: String?,
  private val supplierCd: String?,
  private val loginName: String?,
  private val statusListStr: String?,
  private val pageNo: Int = 0,
  private val pageSize: Int = 10
)
