/*
 * Reads tracking values from a TrackInfoProvider, returning "" for every value when the provider
 * is null. For country, province, city and county, it falls back to strings saved in the
 * "track2_pre" shared preferences when the provider's value is empty. It derives a city flag from
 * the same two sources.
 */
package app.track;

import android.content.Context;
import android.text.TextUtils;

class TrackInfoReader  {

    private TrackInfoProvider source;

    TrackInfoReader(TrackInfoProvider source) {
        this.source = source;
    }

    /**
     * Example: a provider city of "" with a stored "track2_city" value returns the stored value; a
     * non-empty provider value always wins.
     */
    private static String valueOrPref(final Context context, String value, String pref) {
        if (TextUtils.isEmpty(value)) return readPref(context, pref);
        return value;
    }

    /**
     * Returns "" when the key is absent; this class only reads these preferences.
     */
    private static String readPref(final Context context, String key) {
        return context.getSharedPreferences("track2_pre", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    String getAppKey() {
        return source == null ? "" : source.getAppKey();
    }

    /**
     * Returns the provider's channel key, which TrackEventSender sends as "ck".
     */
    String getExtraInfo() {
        return source == null ? "" : source.getChannelKey();
    }

    String getCity() {
        return source == null ? "" : source.getCity();
    }

    String getCityOrStored(final Context context) {
        return valueOrPref(context, getCity(), "track2_city");
    }

    String getCountry() {
        return source == null ? "" : source.getCountry();
    }

    String getCountryOrStored(final Context context) {
        return valueOrPref(context, getCountry(), "track2_country");
    }

    String getCounty() {
        return source == null ? "" : source.getCounty();
    }

    String getCountyOrStored(final Context context) {
        return valueOrPref(context, getCounty(), "track2_county");
    }

    String getUid() {
        return source == null ? "" : source.getUserId();
    }

    /***
     * 当前城市为空且本地存有城市时返回"1"，否则返回"2"
     */
    String getCityFlag(Context context) {
        // Reads the provider directly rather than getCityOrStored, so the stored fallback cannot
        // hide an empty current city.
        String city = source == null ? "" : source.getCity();
        return TextUtils.isEmpty(city) && !TextUtils.isEmpty(readPref(context, "track2_city")) ? "1" : "2";
    }

    String getIp() {
        return source == null ? "" : source.getIp();
    }

    String getItType() {
        return source == null ? "" : source.getItType();
    }

    String getLatitude() {
        return source == null ? "" : source.getLatitude();
    }

    String getLongitude() {
        return source == null ? "" : source.getLongitude();
    }

    String getProvinceName() {
        return source == null ? "" : source.getProvinceName();
    }

    String getProvinceOrStored(final Context context) {
        return valueOrPref(context, getProvinceName(), "track2_province");
    }

    String getRid() {
        return source == null ? "" : source.getRefId();
    }

    String getSecretKey() {
        return source == null ? "" : source.getSecretKey();
    }

    String getAppVersion() {
        return source == null ? "" : source.getAppVersion();
    }

    String getWakeRefId() {
        return source == null ? "" : source.getWakeRefId();
    }


}
