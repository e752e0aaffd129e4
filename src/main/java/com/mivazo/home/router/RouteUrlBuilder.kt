/*
 * Builds deep-link strings under the configured route scheme. Flutter pages are addressed as a
 * route name after a fixed prefix, and some screens as plain scheme paths. Web pages are wrapped
 * in the web/home link with the target URL encoded. The H5 page URLs pick the test or production
 * host by the debug flag, let the "h5Host" setting replace that host, and append the tracking
 * query.
 */
package com.mivazo.home.router

import com.mivazo.home.utils.WebUrls
import com.zentafen.appconfig.AppConfigProvider
import com.zentafen.appconfig.HostSettings
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object RouteUrlBuilder {
    /** The builder itself, as callers name it. */
    val instance: RouteUrlBuilder
        get() = this


    /**
     * The scheme is read once, when the object is first used, so later changes to routeScheme do
     * not reach any of these URLs.
     */
    private val scheme = AppConfigProvider.getInstance().routeScheme
    private val flutterPrefix = "$scheme://flutter/page?route="
    private val webPrefix = "$scheme://web/home?url="

    /** The pages' host: the h5Host setting where given, else the built-in one. */
    private fun h5(host: String) = HostSettings.get("h5Host", host)

    /**
     * The whole target URL is percent-encoded, including its "?" and "&", so it stays a single
     * "url" parameter value. If UTF-8 were unsupported, the result would be an empty string,
     * leaving the link ending in "url=".
     */
    private fun encodeUrl(url: String): String =
        try { URLEncoder.encode(url, "UTF-8") } catch (e: UnsupportedEncodingException) { e.printStackTrace(); "" }

    // ========== Flutter 路由 ==========

    fun vehicleManageUrl() = "${flutterPrefix}vehicle_manage"
    fun updateCredentialsUrl() = "${flutterPrefix}update_credentials"
    fun routeListUrl() = "${flutterPrefix}route_list"
    fun driverAuditUrl() = "${flutterPrefix}driver_audit"
    fun bankManageUrl() = "${flutterPrefix}bank_manage"
    fun settingUrl() = "${flutterPrefix}setting"
    fun withdrawUrl() = "${flutterPrefix}withdraw"
    fun forgetPasswordUrl() = "${flutterPrefix}forget_password"
    fun driverEntryUrl() = "${flutterPrefix}driver_entry"
    fun citySelectUrl() = "${flutterPrefix}city_select"

    // ========== 其他路由 ==========

    fun myOrderUrl() = "$scheme://my/order"
    fun noticeMessageUrl() = "$scheme://notice/message"
    fun orderMessageUrl() = "$scheme://order/message"

    // ========== Web 路由 ==========

    fun webUrl(url: String) = "${webPrefix}${encodeUrl(url)}"

    /**
     * The debug flag chooses the built-in test or production host. h5 then returns the "h5Host"
     * setting in place of that host when the setting is given.
     */
    fun abnormalListUrl(): String {
        return if (AppConfigProvider.getInstance().debug) {
            "${webPrefix}${encodeUrl("${h5("https://test.portal.example")}/mdriver/web/abnormalList?wvc6=1&${WebUrls.getTrackingQuery()}")}"
        } else {
            "${webPrefix}${encodeUrl("${h5("https://portal.example")}/mdriver/web/abnormalList?wvc6=1&${WebUrls.getTrackingQuery()}")}"
        }
    }

    fun safeCenterUrl(): String {
        return if (AppConfigProvider.getInstance().debug) {
            "${webPrefix}${encodeUrl("${h5("https://test.portal.example")}/mdriver/web/safeCenter?wvc6=1&${WebUrls.getTrackingQuery()}")}"
        } else {
            "${webPrefix}${encodeUrl("${h5("https://portal.example")}/mdriver/web/safeCenter?wvc6=1&${WebUrls.getTrackingQuery()}")}"
        }
    }

    /**
     * Unlike the other H5 pages, this returns the plain https URL, not wrapped in the web route
     * and not encoded.
     */
    fun appRulerUrl(): String {
        return if (AppConfigProvider.getInstance().debug) {
            "${h5("https://test.portal.example")}/mdriver/web/appruler?${WebUrls.getTrackingQuery()}"
        } else {
            "${h5("https://portal.example")}/mdriver/web/appruler?${WebUrls.getTrackingQuery()}"
        }
    }
}
