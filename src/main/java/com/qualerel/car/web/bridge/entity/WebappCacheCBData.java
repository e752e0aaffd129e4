package com.qualerel.car.web.bridge.entity;

import java.util.HashMap;

public class WebappCacheCBData {
    public String status;
    public HashMap<String, String> caches;
}
