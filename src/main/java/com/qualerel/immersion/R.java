package com.qualerel.immersion;

public final class R {
    public static final class color {
        public static final int immersion_black_50 = 0x7f060086;
        public static final int immersion_white = 0x7f060087;

        private color() {
        }
    }

    private R() {
    }
}
