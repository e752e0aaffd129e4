package app.client;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.zentafen.location.entity.CoordinateType;
import com.zentafen.location.entity.FailInfo;
import com.zentafen.location.entity.LocationInfo;
import com.zentafen.location.entity.LocationType;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The location provider behind LocationManager: each startLocation asks the AMap client for a fix
 * and hands it, as a LocationInfo or a FailInfo, to every registered listener.
 */
public class LocationClient {

    public interface Listener {
        void onFailure(FailInfo failInfo);

        void onLocation(LocationInfo locationInfo);
    }

    private final AMapLocationClient client;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private LocationClient(Context context, ClientOptions options) {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(options.isOnceLocation());
        option.setNeedAddress(options.isNeedAddress());
        client.setLocationOption(option);
        client.setLocationListener(this::onAMapLocation);
    }

    public static LocationClient create(Context context, ClientOptions options) {
        return new LocationClient(context, options);
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void startLocation() {
        client.startLocation();
    }

    private void onAMapLocation(AMapLocation location) {
        if (location.getErrorCode() != 0) {
            int type = location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION
                    ? FailInfo.NO_PERMISSION : FailInfo.LOCATION_ERROR;
            FailInfo failInfo = new FailInfo(type, String.valueOf(location.getErrorCode()));
            for (Listener listener : listeners) {
                listener.onFailure(failInfo);
            }
            return;
        }
        LocationInfo info = new LocationInfo.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .locationTime(location.getTime())
                .radius(location.getAccuracy())
                .coordinateType(CoordinateType.GCJ02)
                .locationType(LocationType.GPS)
                .city(location.getCity())
                .cityCode(location.getCityCode())
                .build();
        for (Listener listener : listeners) {
            listener.onLocation(info);
        }
    }
}
