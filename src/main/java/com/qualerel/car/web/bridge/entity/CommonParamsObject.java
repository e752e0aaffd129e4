package com.qualerel.car.web.bridge.entity;

public class CommonParamsObject {
    public String code;
    public String msg;
}
