package com.qualerel.car.web.bridge.location;

import com.qualerel.simplebridge.base.BaseParamsObject;

/** A point the page wants to be navigated to. */
public class PassLocationToNative extends BaseParamsObject {
    public String latitude;
    public String longitude;
    public String address;
}
