package com.mivazo.home.network

/**
 * Implementations receive the caller's block and decide when to invoke it. By default logout asks
 * the server (LogoutHelper.logout) and a successful logout clears the stored login
 * (clearLoginState).
 */
interface LogoutCallback {
  fun logoutSuccess(block: (Result<Unit>) -> Unit) = clearLoginState(this, block)

  fun logout(block: (Result<Unit>) -> Unit) = logout(this, block)
}
