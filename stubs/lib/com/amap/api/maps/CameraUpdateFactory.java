// Stand-in for the AMap 3D map SDK (com.amap.api.maps): camera moves. A bounds move centres the
// box and takes the largest zoom at which it fits the view less the padding (Web Mercator tiles
// of 256 px).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                double w = Math.max(width - 2 * padding, 1);
                double h = Math.max(height - 2 * padding, 1);
                double lngSpan = Math.max(ne.longitude - sw.longitude, 1e-6);
                double latSpan = Math.max(mercatorY(ne.latitude) - mercatorY(sw.latitude), 1e-6);
                double zoom = Math.min(log2(w * 360 / (256 * lngSpan)), log2(h * 2 * Math.PI / (256 * latSpan)));
                return new CameraPosition(center, (float) Math.max(3, Math.min(20, zoom)));
            }
        };
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
