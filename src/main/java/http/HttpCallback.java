/*
 * Receives the outcome of an asynchronous RealCall: the response on success, or the request and
 * its HttpException on failure or cancellation.
 */
package http;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

/**
 * 操作回调，异步方式会采用这个作为回调，如果是同步，会直接return
 */
public interface HttpCallback {
    /**
     * 如果调用此方法，那么下面的失败调用将不能调用；
     *
     * @param response
     */
    void onResponse(RealResponse response);

    void onFailure(RealRequest request, HttpException exception);
}
