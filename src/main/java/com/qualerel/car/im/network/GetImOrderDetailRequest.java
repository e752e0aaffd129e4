package com.qualerel.car.im.network;

public class GetImOrderDetailRequest extends BaseRequest {
    public String toAccount;
}
