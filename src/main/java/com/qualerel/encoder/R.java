package com.qualerel.encoder;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f10001e;

        private string() {
        }
    }

    private R() {
    }
}
