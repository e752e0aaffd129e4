// Stand-in for the AMap location SDK (com.amap.api.location): one fix, or a failure when the
// error code is not 0.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The fix was refused because the app holds no location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** The fix setting could not be read as "lat,lng[,city]". */
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    private int errorCode;
    private String errorInfo = "success";
    private String city = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** The stand-in's fixes carry no city code. */
    public String getCityCode() {
        return "";
    }
}
