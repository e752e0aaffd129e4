/*
 * Serializable invite-check result holding a needAlert code and a switch flag.
 */
package com.mivazo.home.entity.home

import java.io.Serializable

class CheckInviteInfo(var needAlert: Int, var noSvcodeSwitcher: Boolean) : Serializable
