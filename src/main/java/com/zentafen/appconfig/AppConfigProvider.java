/*
 * Exposes two config sources through one singleton. String resources of the host app are read
 * through AppResourceConfigHelper using the captured Application. BuildConfig constants are read
 * through AppBuildConfigHelper. Each method is a single delegating call with no caching, so every
 * call repeats the reflective lookup.
 */
package com.zentafen.appconfig;

import android.app.Application;

public class AppConfigProvider implements IAppConfigProvider {

    /**
     * The nested holder delays construction until getInstance is first called, and JVM class
     * initialization ensures that construction happens once across threads.
     */
    private static class Holder {
        private static final AppConfigProvider instance = new AppConfigProvider();
    }

    public static AppConfigProvider getInstance() {
        return Holder.instance;
    }

    /**
     * Taken from AppKit once at construction; if AppKit found no Application, this is null and the
     * resource-backed methods throw NullPointerException when they call getResources.
     */
    private final Application application;

    private AppConfigProvider() {
        application = AppKit.get();
    }

    @Override
    public String getSpecificKeyValueFromResString(String key) {
        return AppResourceConfigHelper.getSpecificKeyValue(application, key);
    }

    @Override
    public String getSpecificKeyValueFromBuildConfig(String key) {
        // Only String fields are returned; BuildConfig values of other types come back as the
        // empty string.
        return AppBuildConfigHelper.getSpecificKeyValue(key);
    }

    @Override
    public String getAppIdentify() {
        return AppResourceConfigHelper.getAppIdentify(application);
    }

    @Override
    public String getAppName() {
        return AppResourceConfigHelper.getAppName(application);
    }

    @Override
    public String getJPushBindAliasPrefix() {
        return AppResourceConfigHelper.getJPushBindAliasPrefix(application);
    }

    @Override
    public String getTrackAppKey() {
        return AppResourceConfigHelper.getAppTrackAppKey(application);
    }

    @Override
    public String getAppShortName() {
        return AppResourceConfigHelper.getAppShortName(application);
    }

    @Override
    public String getTrackChannelKey() {
        return AppResourceConfigHelper.getTrackChannelKey(application);
    }

    @Override
    public String getTrackRefId() {
        return AppResourceConfigHelper.getAppTrackRefId(application);
    }

    @Override
    public String getTrackSubKey() {
        return AppResourceConfigHelper.getTrackSubKey(application);
    }

    @Override
    public String getWebAppCacheSuffix() {
        return AppResourceConfigHelper.getWebAppCacheSuffix(application);
    }

    @Override
    public String getRouteScheme() {
        // The route scheme comes from BuildConfig, not from the route_scheme string resource that
        // AppResourceConfigHelper can also read.
        return AppBuildConfigHelper.getRouteScheme();
    }

    @Override
    public String getApplicationId() {
        return AppBuildConfigHelper.getApplicationId();
    }

    @Override
    public String getBuildType() {
        return AppBuildConfigHelper.getBuildType();
    }

    @Override
    public boolean getDebug() {
        return AppBuildConfigHelper.getDebug();
    }

    @Override
    public String getDomain() {
        return AppBuildConfigHelper.getDomain();
    }

    @Override
    public String getFlavor() {
        return AppBuildConfigHelper.getFlavor();
    }

    @Override
    public String getPkgType() {
        return AppBuildConfigHelper.getPkgType();
    }

    @Override
    public int getVersionCode() {
        return AppBuildConfigHelper.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return AppBuildConfigHelper.getVersionName();
    }
}
