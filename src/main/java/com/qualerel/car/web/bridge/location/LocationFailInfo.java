package com.qualerel.car.web.bridge.location;

/** A failed fix: the fail type (-1, 1..6) and the provider's code. */
public class LocationFailInfo {
    public final int code;
    public final String message;

    public LocationFailInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
