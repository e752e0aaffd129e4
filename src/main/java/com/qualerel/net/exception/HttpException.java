package com.qualerel.net.exception;

/**
 * A request that failed, with the network layer's error code (-1 bad URL, -4 cancelled, -41 bad
 * sign, -50 no network, -51 HTTP status not 200, -60/-61 encryption).
 */
public class HttpException extends Exception {
    private final int errorCode;

    public HttpException(int errorCode) {
        this(errorCode, "Error code : " + errorCode);
    }

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
