package request;

import com.qualerel.netframe.chain.ChainContext;

import service.RequestCallback;
import service.RequestParams;

/**
 * Sends gateway requests through the encrypted service of ChainContext; the callback runs on
 * the main thread.
 */
public class RequestSender {
    private static final RequestSender INSTANCE = new RequestSender();

    private RequestSender() {
    }

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public static RequestSender instance() {
        return INSTANCE;
    }

    /** Returns the request's key. */
    public String send(RequestParams params, RequestCallback callback) {
        return ChainContext.getConfiguredFactory()
                .createWrapper(ChainContext.Type.FOREGROUND)
                .sendAsync(params, callback);
    }

    public String sendRequest(RequestParams params, RequestCallback callback) {
        return send(params, callback);
    }

    public String execute(RequestParams params, RequestCallback callback) {
        return send(params, callback);
    }
}
