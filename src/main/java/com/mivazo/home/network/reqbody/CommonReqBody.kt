/*
 * A base request body whose defaults are read from preferences at construction time. Each subclass
 * instance therefore picks up the stored v_code, driver id and phone at the moment it is created.
 */
package com.mivazo.home.network.reqbody

import prefs.SpHelper

open class CommonReqBody(
  vcode: String = SpHelper.getInstance().getString("v_code", ""),
  supplierCd: String = SpHelper.getInstance().getString("v_code", ""),
  driverId: String = SpHelper.getInstance().getString("driver_id", ""),
  loginName: String = SpHelper.getInstance().getString("driver_tel", "")
) {
  private val vcode: String = vcode
  /**
   * By default this reads the same v_code key as vcode.
   */
  private val supplierCd: String = supplierCd
  private val driverId: String = driverId
  private val loginName: String = loginName
}
