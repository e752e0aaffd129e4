/*
 * Request-side validation does nothing; onResponse rejects replies by throwing, first on status
 * code and, in non-debuggable builds, on a body signature.
 */
package app.net;

import signature.SignatureUtils;

import android.text.TextUtils;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.net.impl.util.DebugModeUtil;
import com.qualerel.netframe.exception.SecureException;

import net.RequestInterceptor;

class ResponseValidator implements RequestInterceptor {
    @Override
    public void validate(RealRequest request) {

    }

    @Override
    public void onResponse(RealResponse response) throws HttpException {
        int responseCode = response.code();
        // Only exactly 200 passes, so a 204 also fails with code -51 and the message Http Code is
        // 204.
        if (response.code() != 200) {
            throw new HttpException(-51,
                    String.format("Http Code is %d", responseCode));
        }

        // Debuggable builds skip the signature check; otherwise the computed and header signatures
        // must match, and TextUtils.equals treats two nulls as equal.
        if (!DebugModeUtil.appIsDebuggable()) {
            //计算本地签名
            String sign = SignatureUtils.computeSignature(response.body().string());
            //Headers
            String netWorkSign = response.header("sign");
            //检查签名
            if (!TextUtils.equals(sign, netWorkSign)) {
                throw new SecureException(-41, response.body().string(),
                        "SecurityException : invalid sign");
            }
        }
    }

}
