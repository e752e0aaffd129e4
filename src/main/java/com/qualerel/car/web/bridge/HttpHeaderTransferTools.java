/*
 * Maps a network error to a response header for the page. The numeric code is kept as the response
 * code, and a switch picks a response type and a fixed description text. Codes -51 and -50 each
 * get their own type. The pairs -41/-40 and -3/-2 share type "55" with different texts, while -30
 * and -1 use type "2". Every other code falls through to type "55" with a default text.
 */
package com.qualerel.car.web.bridge;

import com.qualerel.car.web.bridge.entity.Header;
import com.qualerel.netframe.entity.ErrorInfo;

/**
 * 请求结果的响应类型
 */
public class HttpHeaderTransferTools {
    public static final String RESPONSE_TYPE_ERROR_RESULT = "55";
    public static final String RESPONSE_TYPE_SERVER_ERROR_RESULT = "88";// 服务响应类型=88,提示:服务器偷懒了，先去其他页面逛逛吧；
    public static final String RESPONSE_TYPE_NO_NETWORK_FAILED = "77";
    public static final String RESPONSE_TYPE_CANCEL_REQUEST = "66";// 取消请求

    public static Header getHeaderBy(final ErrorInfo errorInfo) {
        int errorCode = errorInfo.getCode();
        Header header = new Header();
        // The raw code is always copied as text, so -50 becomes "-50", whichever branch runs
        // after.
        header.setRspCode(errorCode + "");
        switch (errorCode) {
            case -51:
                header.setRspType(RESPONSE_TYPE_SERVER_ERROR_RESULT);
                header.setRspDesc("\u670d\u52a1\u5668\u5077\u61d2\u4e86\uff0c\u5148\u53bb\u5176\u4ed6\u9875\u9762\u901b\u901b\u5427");
                break;
            case -50:
                header.setRspType(RESPONSE_TYPE_NO_NETWORK_FAILED);
                header.setRspDesc("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4e00\u4e0b\u7f51\u7edc\u8bbe\u7f6e");
                break;
            case -41:
            // Both codes fall into one branch and get the same type and text.
            case -40:
                header.setRspType(RESPONSE_TYPE_ERROR_RESULT);
                header.setRspDesc("\u9875\u9762\u52a0\u8f7d\u5931\u8d25");
                break;
            case -30:
                header.setRspType("2");
                header.setRspDesc("\u9875\u9762\u52a0\u8f7d\u5931\u8d25");
                break;
            case -3:
            case -2:
                header.setRspType(RESPONSE_TYPE_ERROR_RESULT);
                header.setRspDesc("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u518d\u8bd5\u8bd5");
                break;
            case -1:
                header.setRspType("2");
                header.setRspDesc("\u9875\u9762\u52a0\u8f7d\u5931\u8d25");
                break;
            // Any code not listed above, positive ones included, ends up here.
            default:
                header.setRspType(RESPONSE_TYPE_ERROR_RESULT);
                header.setRspDesc("\u670d\u52a1\u5668\u6682\u65e0\u54cd\u5e94\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                break;
        }

        return header;
    }
}
