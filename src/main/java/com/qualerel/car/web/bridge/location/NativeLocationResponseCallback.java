package com.qualerel.car.web.bridge.location;

/** The answer to a page's location request: status "0" with the position, "1" on failure. */
public class NativeLocationResponseCallback {
    public String status;
    public String error_msg;
    public Body body;

    public static class Body {
        public double longitude;
        public double latitude;
    }
}
