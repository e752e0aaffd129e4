package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

import java.util.HashMap;

public class GetDataParamsObject extends BaseParamsObject {
    public String requrl;
    public String reqbody;
    public HashMap<String, Object> reqBodyObj;
    public String _pageUrl;
}
