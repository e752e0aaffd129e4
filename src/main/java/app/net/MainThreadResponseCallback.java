/*
 * Adapts engine callbacks to a request callback by posting each outcome to the given handler, so
 * the caller is notified on that handler's thread rather than the one reporting the result. The
 * response type is captured at construction and used to wrap successful replies.
 */
package app.net;

import android.os.Handler;

import service.RequestCallback;
import service.RequestParams;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;

import http.HttpCallback;

class MainThreadResponseCallback implements HttpCallback {
    private RequestCallback callback;
    private Class<?> responseType;
    private Handler handler;

    MainThreadResponseCallback(RequestParams params, RequestCallback callback, Handler handler) {

        this.responseType = params.getResponseType();
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onFailure(RealRequest request, HttpException e) {
        handler.post(() -> deliverError(e));
    }

    @Override
    public void onResponse(RealResponse response) {
        handler.post(() -> deliverSuccess(response));
    }

    private void deliverSuccess(RealResponse response) {
        callback.onSuccess(new JsonResponse(response, responseType));
    }

    /**
     * Splits failures by code: cancellation produces onCanceled with a fresh CancelInfo, and every
     * other code reaches onError with the exception wrapped.
     */
    private void deliverError(HttpException e) {
        // -4: the request was cancelled
        if (e.getErrorCode() == -4) {
            callback.onCanceled(new CancelInfo());
        } else {
            callback.onError(new ErrorInfo(e));
        }
    }
}
