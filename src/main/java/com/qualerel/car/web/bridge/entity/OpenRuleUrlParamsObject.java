package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class OpenRuleUrlParamsObject extends BaseParamsObject {
    public String url;
}
