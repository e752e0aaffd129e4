package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class PickImageObject extends BaseParamsObject {
    public String type;
    public String maxLength;
    public String maxSize;
}
