/*
 * Package-private contract implemented by AppConfigProvider; it offers keyed lookups in either
 * source, fixed values backed by string resources, and fixed values backed by BuildConfig fields.
 */
package com.zentafen.appconfig;

interface IAppConfigProvider {
    // AppResourceConfigHelper
    String getSpecificKeyValueFromResString(String key);
    String getSpecificKeyValueFromBuildConfig(String key);
    String getAppIdentify();
    String getAppName();
    String getJPushBindAliasPrefix();
    String getTrackAppKey();
    String getAppShortName();
    String getTrackChannelKey();
    String getTrackRefId();
    String getTrackSubKey();
    String getWebAppCacheSuffix();
    // AppBuildConfigHelper
    String getRouteScheme();
    String getApplicationId();
    String getBuildType();
    boolean getDebug();
    String getDomain();
    String getFlavor();
    String getPkgType();
    int getVersionCode();
    String getVersionName();



}
