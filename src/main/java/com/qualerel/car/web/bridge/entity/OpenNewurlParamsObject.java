package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class OpenNewurlParamsObject extends BaseParamsObject {
    public String jumpUrl;
}
