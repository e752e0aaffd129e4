package com.obterix.cardriver;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obterix.cardriver";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2560;
    public static final String VERSION_NAME = "2.5.6";
    public static final String PKG_TYPE = "正式包";

    /**
     * 环境 url
     */
    public static final String DOMAIN = "https://gateway.example";
    /**
     * bugly app id
     */
    public static final String BUGLY_KEY = "YOUR_BUGLY_APP_ID";

    public static final String mainUrl = "none";

    public static final String ROUTE_SCHEME = "tmtclient";
}
