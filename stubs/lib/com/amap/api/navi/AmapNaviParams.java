// Stand-in for the AMap navigation SDK (com.amap.api.navi): start, waypoints and end of a route.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    final Poi start;
    final List<Poi> ways;
    final Poi end;
    final AmapNaviType naviType;
    final AmapPageType pageType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }
}
