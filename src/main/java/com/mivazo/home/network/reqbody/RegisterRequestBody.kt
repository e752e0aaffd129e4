/*
 * Carries a mobile number, its validation code and a vCode.
 */
package com.mivazo.home.network.reqbody

class RegisterRequestBody(private val mobile: String, private val validateCode: String, private val vCode: String)
