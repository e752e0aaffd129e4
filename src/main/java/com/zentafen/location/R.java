package com.zentafen.location;

public final class R {

    private R(){

    }
}
