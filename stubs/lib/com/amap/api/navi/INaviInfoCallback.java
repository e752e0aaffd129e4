// Stand-in for the AMap navigation SDK (com.amap.api.navi): the navigation UI's event callback
// (the app passes none).
package com.amap.api.navi;

public interface INaviInfoCallback {
}
