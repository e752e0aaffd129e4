package com.qualerel.car.web.bridge.location;

public class LocationSuccessInfo {
    public final double lat;
    public final double lng;

    public LocationSuccessInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "LocationSuccessInfo{lat=" + lat + ", lng=" + lng + "}";
    }
}
