/*
 * Writes location and account values into a web-app cache named "mt-app" through WebappCacheTools,
 * which is fetched with the context from AppKit.get() on every call. Each setter writes one fixed
 * key. The coordinate setters store String.valueOf of the number, so a latitude of 31.2 is stored
 * as "31.2".
 */
package com.mivazo.home.utils;

import com.qualerel.car.web.bridge.WebappCacheTools;
import com.zentafen.appconfig.AppKit;

public class AppCache {

    private final String cacheName;

    private AppCache() {
        cacheName = "mt-app";
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization guarantees it is built only once.
     */
    private static class AppCacheHolder {
        private static final AppCache instance = new AppCache();
    }

    public static AppCache getInstance() {
        return AppCacheHolder.instance;
    }

    public void setCurrentCity(String currentCity) {
        WebappCacheTools.getInstance(AppKit.get()).setWebappCache(cacheName, "current_city", currentCity);
    }

    public void setCurrentLat(double lat) {
        WebappCacheTools.getInstance(AppKit.get()).setWebappCache(cacheName, "current_lat", String.valueOf(lat));
    }

    public void setCurrentLng(double lng) {
        WebappCacheTools.getInstance(AppKit.get()).setWebappCache(cacheName, "current_lng", String.valueOf(lng));
    }

    public void setDeviceId(String deviceId) {
        WebappCacheTools.getInstance(AppKit.get()).setWebappCache(cacheName, "deviceId", deviceId);
    }

    public void setDriverId(String driverId) {
        WebappCacheTools.getInstance(AppKit.get()).setWebappCache(cacheName, "driverId", driverId);
    }

    public void setLoginName(String loginName) {
        WebappCacheTools.getInstance(AppKit.get()).setWebappCache(cacheName, "loginName", loginName);
    }

    public void setSupplierCd(String supplierCd) {
        WebappCacheTools.getInstance(AppKit.get()).setWebappCache(cacheName, "supplierCd", supplierCd);
    }
}
