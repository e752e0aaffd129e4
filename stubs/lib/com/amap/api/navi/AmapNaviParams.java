// Stand-in for the AMap navigation SDK (com.amap.api.navi): start, waypoints and end of a route;
// the plain route screen shows the start and the end.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    final Poi start;
    final Poi end;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.end = end;
    }
}
