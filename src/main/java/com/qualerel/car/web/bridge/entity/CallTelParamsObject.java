package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class CallTelParamsObject extends BaseParamsObject {
    public String phone;
}
