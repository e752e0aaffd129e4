/*
 * Carries a single mobile number that is fixed at construction.
 */
package com.mivazo.home.network.reqbody

class SMSSendRequestBody(
  private val mobile: String
) {

}
