// Stand-in for the AMap search SDK (com.amap.api.services): a result type of the route listener
// that the app leaves unused (only drive routes are searched).
package com.amap.api.services.route;

public class WalkRouteResultV2 {
}
