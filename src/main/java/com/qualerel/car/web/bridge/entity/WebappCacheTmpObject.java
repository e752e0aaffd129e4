package com.qualerel.car.web.bridge.entity;

import java.util.HashMap;

/** One cache group as it is stored. */
public class WebappCacheTmpObject {
    public HashMap<String, String> map;
}
