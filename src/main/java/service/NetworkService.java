package service;

import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.entity.JsonResponse;

/** Sends gateway requests, waiting for the answer or with a callback. */
public interface NetworkService {
    JsonResponse send(RequestParams params) throws HttpException;

    /** Returns the request's key. */
    String sendAsync(RequestParams params, RequestCallback callback);
}
