package appbridge;

import com.obterix.cardriver.BuildConfig;
import com.zentafen.appconfig.AppConfigProvider;
import com.zentafen.kpitree.ConfigProvider;

import prefs.SpHelper;
import util2.DeviceUtil;

/**
 * The app's settings for the KPI reports: app, driver, device and last known place.
 */
public class KpiUploader implements ConfigProvider {
    private static String stored(String key) {
        return SpHelper.getInstance().getString(key, "");
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public String getAppName() {
        return AppConfigProvider.getInstance().getAppName();
    }

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getRefId() {
        return AppConfigProvider.getInstance().getTrackRefId();
    }

    @Override
    public String getUserId() {
        return stored("driver_id");
    }

    @Override
    public String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    @Override
    public String getCity() {
        return stored("current_city");
    }

    @Override
    public String getCityId() {
        return stored("city_id");
    }

    @Override
    public String[] getLatLng() {
        return new String[]{stored("current_lasted_latitude"), stored("current_lasted_longitude")};
    }
}
