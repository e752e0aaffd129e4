package app.track;

/**
 * The common fields of every track record (keys, place, user), read when a record is built.
 */
public interface TrackInfoProvider {
    String getAppKey();

    String getChannelKey();

    String getSecretKey();

    String getRefId();

    String getAppVersion();

    String getUserId();

    String getIp();

    String getItType();

    String getWakeRefId();

    String getLatitude();

    String getLongitude();

    String getCountry();

    String getProvinceName();

    String getCity();

    String getCounty();
}
