package com.obterix.cardriver.hegui

import com.zentafen.appconfig.HostSettings

object PrivacyUrls {
    private val serviceStandardUrl: String =
        HostSettings.get("h5Host", "https://driver-portal.example") + "/mdriver/web/serviceStandard"
    private val ownerPrivacyUrl: String =
        HostSettings.get("h5Host", "https://driver-portal.example") + "/mdriver/web/ownerPrivacy"
    private val systemPermissionsUrl: String =
        HostSettings.get("h5Host", "https://driver-portal.example") + "/mdriver/web/systemPermissions"

    //个人信息收集清单
    private val personalInformationUrl: String =
        HostSettings.get("h5Host", "https://driver-portal.example") + "/mdriver/web/personalInformation"

    //与第三方共享清单
    private val thirdPartyShareUrl: String =
        HostSettings.get("h5Host", "https://driver-portal.example") + "/mdriver/web/personAndThirdPartyShareList"

    /**
     * The order must match R.array.privacy_links: link i in the dialog opens urls[i]. This order
     * differs from the declaration order above.
     */
    @JvmStatic
    val urls = arrayOf(
        serviceStandardUrl, ownerPrivacyUrl, thirdPartyShareUrl, personalInformationUrl, systemPermissionsUrl
    )
}
