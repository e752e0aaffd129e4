/*
 * Built by logout, which passes the stored v_code in as supplierCd.
 */
package com.mivazo.home.network.reqbody

class LogoutRequestBody(
  private val driverId: String,
  private val driverName: String,
  private val loginName: String,
  private val securityToken: String,
  private val supplierCd: String
)
