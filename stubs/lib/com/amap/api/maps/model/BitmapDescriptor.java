// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker or texture image (no renderer
// draws it here).
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
