// Stand-in for the AMap 3D map SDK (com.amap.api.maps): map option constants.
package com.amap.api.maps;

public final class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;

    private AMapOptions() {
    }
}
