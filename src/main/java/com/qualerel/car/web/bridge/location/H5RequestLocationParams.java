package com.qualerel.car.web.bridge.location;

import com.qualerel.simplebridge.base.BaseParamsObject;

/** requestPermission "0": locate without asking for the permission. */
public class H5RequestLocationParams extends BaseParamsObject {
    public String requestPermission;
}
