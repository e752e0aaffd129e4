/*
 * Sends requests built by the encrypting request factory through the given call engine and wraps
 * replies as JSON responses of the requested type. The constructor configures the passed engine in
 * place with the listener and a response validator, so that engine object keeps both settings.
 * send runs on the calling thread and returns or throws, while sendAsync enqueues the call and
 * lets the callback wrapper deliver results on the main thread.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import service.NetworkService;
import service.RequestCallback;
import service.RequestParams;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.entity.ClientInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.exception.EncryptException;

import monitor.InterceptorListener;

import http.CallFactory;
import http.RequestBuilder;

public class EncryptedNetworkService implements NetworkService {
    private final CallFactory engine;
    private final RequestBuilder requestFactory;
    private final Handler mainHandler;

    public EncryptedNetworkService(CallFactory engine, InterceptorListener interceptorListener,
                            ClientInfo clientInfo, String pubKey) {
        this.engine = engine;
        this.engine.setListener(interceptorListener);
        this.engine.setInterceptor(new ResponseValidator());
        this.requestFactory = new EncryptedRequestFactory(clientInfo, pubKey);
        // Bound to the main looper, so posted callbacks run on the UI thread whatever thread
        // issued the request.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public JsonResponse send(RequestParams params) throws HttpException {
        RealRequest request;
        RealResponse response;
        request = requestFactory.buildRequest(params);
        response = engine.newCall(request).execute();
        return new JsonResponse(response, params.getResponseType()) {
        };
    }

    @Override
    public String sendAsync(RequestParams params, RequestCallback callback) {
        try {
            RealRequest request = requestFactory.buildRequest(params);
            engine.newCall(request).enqueue(new MainThreadResponseCallback(params, callback, mainHandler));
        } catch (EncryptException e) {
            // An encryption failure never reaches the engine: onError fires here on the calling
            // thread, and the key is still returned.
            callback.onError(new ErrorInfo(e.getErrorCode()));
        }
        return params.getKey();
    }
}
