// Stand-in for the AMap 3D map SDK (com.amap.api.maps): what a marker shows and where.
package com.amap.api.maps.model;

public class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        return this;
    }
}
