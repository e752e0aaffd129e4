package com.qualerel.car.web.bridge.entity;

public class DataCallbackCBData {
    public String reqTagname;
    public String result;
}
