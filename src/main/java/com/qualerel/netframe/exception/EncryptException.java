/*
 * HttpException subtype for encryption failures; its AES and RSA codes, -60 and -61, stay apart
 * from NetworkException's -50 and -51.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

public class EncryptException extends HttpException {
    public static final int ERROR_CODE_AES = -60;
    public static final int ERROR_CODE_RSA = -61;

    public EncryptException(int error_code_aes) {
        super(error_code_aes);
    }
}
