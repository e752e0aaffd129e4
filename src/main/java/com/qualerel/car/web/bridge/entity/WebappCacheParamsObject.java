package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

import java.util.ArrayList;
import java.util.HashMap;

public class WebappCacheParamsObject extends BaseParamsObject {
    public String projectTag;
    public HashMap<String, String> setMap;
    public ArrayList<String> keys;
}
