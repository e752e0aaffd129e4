/*
 * Carries login credentials with device and app details. All are required private values with no
 * defaults.
 */
package com.mivazo.home.network.reqbody

class LoginRequestBody(
  private val appVersion: String,
  private val deviceId: String,
  private val mapType: Int,
  private val mobile: String,
  private val password: String,
  private val userName: String,
  private val validateCode: String,
  private val xGToken: String
)
