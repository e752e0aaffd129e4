/*
 * Builds the addresses of the privacy pages from one configurable host, each being the host
 * followed by a fixed path, and exposes them as an ordered array.
 */
package com.obterix.cardriver.hegui

import com.zentafen.appconfig.HostSettings

object PrivacyUrls {
    /** The pages' host: the h5Host setting where given, else the built-in one. */
    private val host = HostSettings.get("h5Host", "https://driver-portal.example")

    private val serviceStandardUrl: String =
        "$host/mdriver/web/serviceStandard"
    private val ownerPrivacyUrl: String =
        "$host/mdriver/web/ownerPrivacy"
    private val systemPermissionsUrl: String =
        "$host/mdriver/web/systemPermissions"

    //个人信息收集清单
    private val personalInformationUrl: String =
        "$host/mdriver/web/personalInformation"

    //与第三方共享清单
    private val thirdPartyShareUrl: String =
        "$host/mdriver/web/personAndThirdPartyShareList"

    /**
     * Order matters here: PrivacyDialog opens urls[i] for the i-th entry of privacy_links, so the
     * third link phrase opens the third-party share list.
     */
    @JvmStatic
    val urls = arrayOf(
        serviceStandardUrl, ownerPrivacyUrl, thirdPartyShareUrl, personalInformationUrl, systemPermissionsUrl
    )
}
