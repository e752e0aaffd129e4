// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a line that the map keeps.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
