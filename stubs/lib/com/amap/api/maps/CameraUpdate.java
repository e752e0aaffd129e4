// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a camera move, applied to the current
// position and the view's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
