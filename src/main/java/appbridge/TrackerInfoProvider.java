package appbridge;

import android.content.Context;

import com.obterix.cardriver.BuildConfig;
import com.zentafen.appconfig.AppConfigProvider;

import app.track.TrackInfoProvider;
import prefs.SpHelper;

/**
 * The app's track fields: the keys from the host resources, the driver and the last known place
 * from the stored login and location.
 */
public class TrackerInfoProvider implements TrackInfoProvider {

    public TrackerInfoProvider(Context context) {
    }

    @Override
    public String getAppKey() {
        return AppConfigProvider.getInstance().getTrackAppKey();
    }

    @Override
    public String getChannelKey() {
        return AppConfigProvider.getInstance().getTrackChannelKey();
    }

    @Override
    public String getSecretKey() {
        return AppConfigProvider.getInstance().getTrackSubKey();
    }

    @Override
    public String getRefId() {
        return AppConfigProvider.getInstance().getTrackRefId();
    }

    @Override
    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getUserId() {
        return SpHelper.getInstance().getString("driver_id", "");
    }

    @Override
    public String getIp() {
        return "";
    }

    @Override
    public String getItType() {
        return "";
    }

    @Override
    public String getWakeRefId() {
        return "";
    }

    @Override
    public String getLatitude() {
        return SpHelper.getInstance().getString("current_lasted_latitude", "");
    }

    @Override
    public String getLongitude() {
        return SpHelper.getInstance().getString("current_lasted_longitude", "");
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getProvinceName() {
        return "";
    }

    @Override
    public String getCity() {
        return SpHelper.getInstance().getString("current_city", "");
    }

    @Override
    public String getCounty() {
        return "";
    }
}
