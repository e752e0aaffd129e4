package request;

import java.util.UUID;

import app.net.ActionSource;
import net.ContextRequestInfo;
import net.RequestInfo;
import service.RequestParams;

/**
 * Builds a gateway request for an action: its URL and headers come from the providers the app
 * set on ChainContext at start.
 */
public class RequestFactory {
    private RequestFactory() {
    }

    public static RequestParams create(ActionSource action, Object body, Class<?> responseClass) {
        RequestInfo info = new ContextRequestInfo(action.action());
        return new RequestParams(info.getUrl(), info.getHeaders(), UUID.randomUUID().toString(), body, responseClass);
    }

    public static RequestParams createParams(ActionSource action, Object body, Class<?> responseClass) {
        return create(action, body, responseClass);
    }
}
