package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/** A response whose signature does not match its body. */
public class SecureException extends HttpException {
    private final String body;

    public SecureException(int code, String body, String message) {
        super(code, message);
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
