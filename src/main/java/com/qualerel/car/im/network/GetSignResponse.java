package com.qualerel.car.im.network;

public class GetSignResponse {
    public String result;
}
