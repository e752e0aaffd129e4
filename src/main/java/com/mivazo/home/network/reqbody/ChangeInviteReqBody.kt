/*
 * Adds an entered vcode and a noVcode flag to the common driver fields that CommonReqBody fills
 * in.
 */
package com.mivazo.home.network.reqbody

class ChangeInviteReqBody : CommonReqBody {
  private var enterVcode: String? = null
  private var noVcode: Boolean? = null

  constructor() : super()

  constructor(enterVcode: String, noVcode: Boolean) : this() {
    this.enterVcode = enterVcode
    this.noVcode = noVcode
  }
}
