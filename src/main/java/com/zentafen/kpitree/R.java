package com.zentafen.kpitree;

public final class R {
    private R(){}
}
