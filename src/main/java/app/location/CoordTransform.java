/*
 * Converts latitude/longitude pairs between two coordinate systems. wgsToGcj adds a
 * polynomial-plus-sine offset to points inside a fixed rectangle and returns other points
 * unchanged. gcjToWgs undoes that offset numerically, by bisecting with wgsToGcj rather than
 * inverting the formula. transform builds the offset from transformLat and transformLng, evaluated
 * relative to longitude 105 and latitude 35.
 */
package app.location;

import com.zentafen.location.entity.LbsPoint;

public class CoordTransform {

    // Offset between the two coordinate systems at the given point
    private static LbsPoint transform(double lat, double lng) {
        // At lat 35 and lng 105 both arguments are 0, so the sine and root terms vanish:
        // transformLat gives -100 and transformLng gives 300 before scaling.
        double offsetLat = transformLat(lng - 105.0D, lat - 35.0D);
        double offsetLng = transformLng(lng - 105.0D, lat - 35.0D);
        double radLat = lat / 180.0D * Math.PI;
        double sinLat = Math.sin(radLat);
        // The lat offset is divided by a term built from sin² of the latitude, and the lng offset
        // is also divided by cos(lat). The same raw longitude offset therefore becomes a larger
        // shift in degrees at higher latitudes.
        double eccentricityTerm = 0.006693421622965943D * sinLat * sinLat;
        double magic = 1.0D - eccentricityTerm;
        double sqrtMagic = Math.sqrt(magic);
        return new LbsPoint(offsetLat * 180.0D / (6335552.717000426D / (magic * sqrtMagic) * Math.PI), offsetLng * 180.0D / (6378245.0D / sqrtMagic * Math.cos(radLat) * Math.PI));
    }

    // Inverts wgsToGcj by bisection until the error is below 1e-9 or the iteration limit is hit
    public static LbsPoint gcjToWgs(double lat, double lng) {
        // Every midpoint lies between the bounds, so the result never leaves this box of 0.01
        // degrees around the input on each axis.
        double minLat = lat - 0.01D;
        double minLng = lng - 0.01D;
        double maxLat = lat + 0.01D;
        double maxLng = lng + 0.01D;
        double iterations = 0.0D;
        while (true) {
            double midLat = (minLat + maxLat) / 2.0D;
            double midLng = (minLng + maxLng) / 2.0D;
            LbsPoint lbsPoint = wgsToGcj(midLat, midLng);
            double diffLat = lbsPoint.lat - lat;
            double diffLng = lbsPoint.lng - lng;
            // Stops once the midpoint maps to within 1e-9 degrees of the input on both axes, or
            // after 10000 rounds. Either way the current midpoint is returned.
            if (Math.abs(diffLat) < 1.0E-9D && Math.abs(diffLng) < 1.0E-9D || ++iterations > 10000.0D)
                return new LbsPoint(midLat, midLng);
            // A midpoint that maps past the target means the answer lies below it. This step
            // relies on wgsToGcj increasing with each coordinate.
            if (diffLat > 0.0D) {
                maxLat = midLat;
            } else {
                minLat = midLat;
            }
            if (diffLng > 0.0D) {
                maxLng = midLng;
                continue;
            }
            minLng = midLng;
        }
    }

    /**
     * Example: lng 150 is above 137.8347, so wgsToGcj returns the point unchanged and gcjToWgs
     * converges back to the input.
     */
    private static boolean isOutOfChina(double lat, double lng) {
        return (lng < 72.004D || lng > 137.8347D || lat < 0.8293D || lat > 55.8271D);
    }

    private static double transformLat(double x, double y) {
        return -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x)) + (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(2.0D * x * Math.PI)) * 2.0D / 3.0D + (20.0D * Math.sin(y * Math.PI) + 40.0D * Math.sin(y / 3.0D * Math.PI)) * 2.0D / 3.0D + (160.0D * Math.sin(y / 12.0D * Math.PI) + 320.0D * Math.sin(y * Math.PI / 30.0D)) * 2.0D / 3.0D;
    }

    private static double transformLng(double x, double y) {
        return 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x)) + (20.0D * Math.sin(6.0D * x * Math.PI) + 20.0D * Math.sin(x * 2.0D * Math.PI)) * 2.0D / 3.0D + (20.0D * Math.sin(x * Math.PI) + 40.0D * Math.sin(x / 3.0D * Math.PI)) * 2.0D / 3.0D + (150.0D * Math.sin(x / 12.0D * Math.PI) + 300.0D * Math.sin(x / 30.0D * Math.PI)) * 2.0D / 3.0D;
    }

    public static LbsPoint wgsToGcj(double lat, double lng) {
        if (isOutOfChina(lat, lng)) {
            return new LbsPoint(lat, lng);
        }
        LbsPoint offset = transform(lat, lng);
        return new LbsPoint(lat + offset.lat, lng + offset.lng);
    }
}
