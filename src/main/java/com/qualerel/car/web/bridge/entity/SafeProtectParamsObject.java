package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class SafeProtectParamsObject extends BaseParamsObject {
    public String isProtect;
}
