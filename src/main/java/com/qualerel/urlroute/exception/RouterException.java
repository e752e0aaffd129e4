package com.qualerel.urlroute.exception;

/** A route that could not be opened. */
public class RouterException extends RuntimeException {
    public RouterException(String message) {
        super(message);
    }

    public RouterException(Throwable cause) {
        super(cause);
    }
}
