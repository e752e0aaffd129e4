package com.qualerel.car.web.bridge.location;

public class NativeAcceptLocationCallback {
    public String status;
    public String error_msg;
}
