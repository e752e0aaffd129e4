package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class KPITreeParamsObject extends BaseParamsObject {
    public String reportedUrl;
    public String contentJson;
}
