// Stand-in for the AMap search SDK (com.amap.api.services), whose distance search asks AMap's
// servers: a small replacement that computes, for each origin, the great-circle distance to the
// destination and a duration at an average urban driving speed of 30 km/h, whatever the query's
// type, and hands the result to the listener on the main thread as the SDK does (code 1000 for
// success, 1901 for missing points).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {

    static final int CODE_SUCCESS = 1000;
    static final int CODE_INVALID_PARAMS = 1901;
    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final double DRIVING_SPEED_MPS = 30 / 3.6;

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int errorCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public void setType(int type) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        List<DistanceItem> items = new ArrayList<>();
        LatLonPoint to = query.destination;
        if (to != null && query.origins != null) {
            for (LatLonPoint from : query.origins) {
                double metres = distance(from, to);
                items.add(new DistanceItem((float) metres, (float) (metres / DRIVING_SPEED_MPS)));
            }
        }
        int code = items.isEmpty() ? CODE_INVALID_PARAMS : CODE_SUCCESS;
        DistanceResult result = new DistanceResult(items);
        handler.post(() -> {
            if (listener != null) {
                listener.onDistanceSearched(result, code);
            }
        });
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
