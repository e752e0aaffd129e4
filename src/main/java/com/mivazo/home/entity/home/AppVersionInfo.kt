/*
 * Read-only details of the online app version: name, code, update way, notes and download URL.
 */
package com.mivazo.home.entity.home

class AppVersionInfo {
    var onlineVersion: String? = null
        private set
    var onlineVersionCode: Int? = null
        private set
    var updateWay: Int? = null
        private set
    var desc: String? = null
        private set
    var downloadUrl: String? = null
        private set
}
