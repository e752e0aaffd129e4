/*
 * Turns an error code or an HttpException into a code, a message and a user-facing Chinese
 * description. getErrDesc picks the description from the code, and the exception itself is kept
 * only when the object is built from one.
 */
package com.qualerel.netframe.entity;

import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.exception.NetworkException;

public class ErrorInfo {
    private int code;
    private int type;
    private String msg;
    private String desc;
    private HttpException err;

    public HttpException err(){
        return err;
    }
    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getMessage() {
        return msg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    /**
     * Delegates with a null message, so msg becomes "Error code : " plus the code, e.g. "Error
     * code : -2".
     */
    public ErrorInfo(int code) {
        this(code, null);
    }

    /**
     * err must be non-null because it is dereferenced at once; its code picks desc, and its
     * message is kept even when null.
     */
    public ErrorInfo(HttpException err) {
        this.err = err;
        this.code = err.getErrorCode();
        this.msg = err.getMessage();
        desc = getErrDesc(err.getErrorCode());
    }

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg == null ? "Error code : " + code : msg;
        desc = getErrDesc(code);
    }

    /**
     * NetworkException's -50 and -51 get their own texts. Codes -41, -40, -30 and -1 share the
     * page-load failure text, -2 and -3 share the weak-network text, and every other code gets the
     * no-response default.
     */
    private static String getErrDesc(int code) {
        switch (code) {
            case NetworkException.ERROR_CODE_NO_NETWORK:
                return "网络连接失败，请检查一下网络设置";
            case NetworkException.ERROR_CODE_SERVER_ERROR:
                return "服务器偷懒了，先去其他页面逛逛吧";
            case -41:
            case -40:
            case -30:
            case -1:
                return "页面加载失败";
            case -3:
            case -2:
                return "网络不给力，再试试";
            default:
                return "服务器暂无响应，请稍后再试";
        }
    }
}
