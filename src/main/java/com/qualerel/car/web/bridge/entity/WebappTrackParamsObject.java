package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class WebappTrackParamsObject extends BaseParamsObject {
    public String category;
    public String eventType;
    public String action;
    public String optLabel;
    public String optValue;
    public String desc;
    public String pagename;
    public String realEventId;
    public String eventId;
    public String type;
}
