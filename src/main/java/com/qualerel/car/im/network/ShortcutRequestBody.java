package com.qualerel.car.im.network;

public class ShortcutRequestBody extends BaseRequest{
}
