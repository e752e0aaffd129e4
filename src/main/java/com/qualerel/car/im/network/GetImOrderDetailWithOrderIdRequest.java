package com.qualerel.car.im.network;

public class GetImOrderDetailWithOrderIdRequest extends BaseRequest {
    public String passengerOrderId;
}
