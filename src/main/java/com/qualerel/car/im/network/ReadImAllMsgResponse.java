package com.qualerel.car.im.network;

public class ReadImAllMsgResponse {
    public boolean result;
}
