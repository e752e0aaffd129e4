package com.mivazo.home.network

/**
 * Implementations receive the caller's block and decide when to invoke it.
 */
interface LogoutCallback {
  fun logoutSuccess(block: (Result<Unit>) -> Unit)
}
