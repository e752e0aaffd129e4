// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker that the map keeps.
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions options;
    private Object object;
    private boolean clickable = true;
    private boolean infoWindowEnable = true;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }
}
