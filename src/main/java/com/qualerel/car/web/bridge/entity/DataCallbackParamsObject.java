package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class DataCallbackParamsObject extends BaseParamsObject {
    public String result;
}
