package network;

import java.util.HashMap;

import request.RequestFactory;
import request.RequestSender;
import service.RequestCallback;

/** Sends a gateway request for the Flutter channels; the callback hears every outcome. */
public class NetClient {

    public String request(NetRequest request, HashMap<String, Object> params, Class<?> responseClass,
            RequestCallback callback) {
        return RequestSender.getInstance().send(RequestFactory.create(request, params, responseClass), callback);
    }
}
