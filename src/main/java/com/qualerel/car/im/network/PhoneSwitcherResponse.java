package com.qualerel.car.im.network;

public class PhoneSwitcherResponse {
    public boolean result;
}
