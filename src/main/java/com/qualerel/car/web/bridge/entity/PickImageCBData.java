package com.qualerel.car.web.bridge.entity;

public class PickImageCBData {
    public String status;
    public String imageBase64;
}
