package com.qualerel.car.im.network;

public class GetSignRequest extends BaseRequest {
}
