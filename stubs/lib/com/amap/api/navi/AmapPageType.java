// Stand-in for the AMap navigation SDK (com.amap.api.navi): the page the navigation UI opens on.
package com.amap.api.navi;

public enum AmapPageType { NAVI }
