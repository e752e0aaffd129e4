package com.qualerel.car.im.network;

public class ReadImAllMsgRequest extends BaseRequest {
    public String toAccount;
}
