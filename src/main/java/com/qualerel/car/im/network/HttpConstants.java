package com.qualerel.car.im.network;

public interface HttpConstants {
    String SERVER_PATH = "/carsaasmobile";

    interface REQUEST_STATUS {
        int SUCCESS = 200;//正确
        int LOGIN_REQUIRED = 1003;//token过期，重新登录
    }
}
