package com.qualerel.car.web.bridge.location;

import android.content.Context;

import com.zentafen.location.entity.FailInfo;
import com.zentafen.location.entity.LocationInfo;

import app.location.LocationListener;
import app.location.LocationManager;

/** One position fix for a page, from the app's LocationManager (set up at the app's start). */
public class LocationClient {
    private static final LocationClient INSTANCE = new LocationClient();

    public interface LocationCallback {
        void onSuccess(LocationSuccessInfo info);

        void onFail(LocationFailInfo info);
    }

    public static LocationClient getInstance() {
        return INSTANCE;
    }

    public void startLocation(Context context, final LocationCallback callback) {
        LocationManager.getInstance().requestLocation(new LocationListener() {
            @Override
            public void onLocation(LocationInfo info) {
                callback.onSuccess(new LocationSuccessInfo(info.getLatitude(), info.getLongitude()));
            }

            @Override
            public void onFailure(FailInfo info) {
                callback.onFail(new LocationFailInfo(info.getFailType(), info.getFailCode()));
            }

            @Override
            public void onFinish() {
                callback.onFail(new LocationFailInfo(FailInfo.TIME_OUT, FailInfo.TIMEOUT_CODE));
            }
        });
    }
}
