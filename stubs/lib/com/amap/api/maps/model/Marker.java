// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker on the map.
package com.amap.api.maps.model;

public class Marker {

    private Object object;
    private boolean clickable = true;
    private boolean infoWindowEnable = true;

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
