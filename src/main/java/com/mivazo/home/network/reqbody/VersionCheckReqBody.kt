/*
 * Carries the current version name and its numeric version code.
 */
package com.mivazo.home.network.reqbody

class VersionCheckReqBody(
  private val currentVersion: String,
  private val currentVersionCode: Int
) {

}
