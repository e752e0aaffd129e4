// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a fix as the Tencent-style
// callback receives it.
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();
}
