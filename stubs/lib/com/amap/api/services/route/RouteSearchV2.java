// Stand-in for the AMap search SDK (com.amap.api.services), whose route search asks AMap's
// servers: a small replacement whose drive route is one path of one step through the points
// given (start, the passed-by points, end), handed to the listener on the main thread as the SDK
// does (code 1000).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearchV2 {

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResultV2 result, int errorCode);

        void onWalkRouteSearched(WalkRouteResultV2 result, int errorCode);

        void onRideRouteSearched(RideRouteResultV2 result, int errorCode);

        void onBusRouteSearched(BusRouteResultV2 result, int errorCode);
    }

    public enum DrivingStrategy { DEFAULT }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, DrivingStrategy strategy, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints != null ? passedByPoints : Collections.emptyList();
        }

        public void setShowFields(int showFields) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearchV2(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        points.addAll(query.passedByPoints);
        points.add(query.fromAndTo.to);
        DrivePathV2 path = new DrivePathV2(Collections.singletonList(new DriveStepV2(points)));
        DriveRouteResultV2 result = new DriveRouteResultV2(Collections.singletonList(path));
        handler.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, DistanceSearch.CODE_SUCCESS);
            }
        });
    }
}
