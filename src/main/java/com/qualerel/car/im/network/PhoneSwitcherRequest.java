package com.qualerel.car.im.network;

public class PhoneSwitcherRequest extends BaseRequest {
    public String orderNo;
}
