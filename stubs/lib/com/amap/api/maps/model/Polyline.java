// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a line on the map.
package com.amap.api.maps.model;

public class Polyline {
}
