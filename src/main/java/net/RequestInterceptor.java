/*
 * Hooks for checking a request before it is sent and for handling its response, plus a ready-made
 * validator that only checks the URL.
 */
package net;

import android.text.TextUtils;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

import java.net.MalformedURLException;
import java.net.URL;

public interface RequestInterceptor {

    void validate(RealRequest request) throws HttpException;

    void onResponse(RealResponse realReponse) throws HttpException;


    /**
     * Rejects a null request, an empty url, or a url java.net.URL cannot parse, each as
     * HttpException code -1; that parse fails mainly on a missing or unknown protocol and does not
     * look up the host.
     */
    RequestInterceptor URL_VALIDATOR = new RequestInterceptor() {
        @Override
        public void validate(RealRequest request) throws HttpException {
            if (request == null) {
                throw new HttpException(-1, "RealRequest is null");
            }
            String urlStr = request.url();
            if (TextUtils.isEmpty(urlStr)) {
                throw new HttpException(-1, "RealRequest url is null");
            }
            try {
                new URL(urlStr);
            } catch (MalformedURLException e) {
                throw new HttpException(-1, "MalformedURLException : " + urlStr, e);
            }
        }

        @Override
        public void onResponse(RealResponse realReponse) {

        }
    };

}
