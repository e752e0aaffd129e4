/*
 * HttpException subtype carrying an app error code and, optionally, an HTTP status; codes -50 and
 * -51 get dedicated texts in ErrorInfo.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

public class NetworkException extends HttpException {

    /**
     * 无网络
     */
    public static final int ERROR_CODE_NO_NETWORK = -50;


    /**
     * 服务器异常
     */
    public static final int ERROR_CODE_SERVER_ERROR = -51;

    private int httpStataus;

    /**
     * Without an HTTP status argument, the stored status is 0.
     */
    public NetworkException(int code, String desc) {
        super(code, desc);
        this.httpStataus = 0;
    }

    public NetworkException(int httpStataus, int code, String desc) {
        super(code, desc);
        this.httpStataus = httpStataus;
    }

    public int getHttpStatus() {
        return httpStataus;
    }

}
