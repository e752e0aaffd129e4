/*
 * Lists the keys for values kept in a cache service. Each constant carries a lowercase snake_case
 * string, and getKey returns that string for use as the stored key.
 */
package com.velralio.base.config;

public enum BaseConstants$CacheServiceKey {
    MVT_SUPPORT_OPEN_TYPE("mvt_support_open_type"),
    MVT_SUPPORT_LONGITUDE("mvt_support_longitude"),
    MVT_SUPPORT_LATITUDE("mvt_support_latitude"),
    MVT_SUPPORT_COUNTRY("mvt_support_country"),
    MVT_SUPPORT_PROVINCE("mvt_support_province"),
    MVT_SUPPORT_CITY("mvt_support_city"),
    MVT_SUPPORT_CH("mvt_support_ch"),
    MVT_SUPPORT_DEVICE_ID("mvt_support_device_id"),
    MVT_SUPPORT_PUSH_ID("mvt_support_push_id"),
    MVT_SUPPORT_APPV("mvt_support_appv"),
    MVT_SUPPORT_TOKEN("mvt_support_token"),
    MVT_SUPPORT_STATE("mvt_support_state"),
    MVT_CONFIG_SESSION_ID("mvt_config_session_id"),
    MVT_CONFIG_MVT_LIST("mvt_config_mvt_list");

    /**
     * The string form of the key, set once by the constructor and never changed.
     */
    private String key;

    private BaseConstants$CacheServiceKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
