package monitor;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * What happened to one request: its times and its result "ret" (8 answered, 22 failed,
 * 38 cancelled, 0 not finished).
 */
public class RequestMetrics {
    public static final int RET_OK = 8;
    public static final int RET_FAIL = 22;
    public static final int RET_CANCEL = 38;

    private final RealRequest request;
    private final Map<String, Object> values = new HashMap<>();
    private RealResponse response;
    private HttpException exception;

    public RequestMetrics(RealRequest request) {
        this.request = request;
        values.put("ret", 0);
    }

    public void markStart() {
        values.put("startTime", System.currentTimeMillis());
    }

    public void addTime(String name, long millis) {
        values.put(name, millis);
    }

    public void onResponse(RealResponse response) {
        this.response = response;
        values.put("ret", RET_OK);
    }

    public void onFailure(HttpException e) {
        this.exception = e;
        values.put("ret", RET_FAIL);
    }

    public void onCanceled(HttpException e) {
        this.exception = e;
        values.put("ret", RET_CANCEL);
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public RealRequest getRealRequest() {
        return request;
    }

    public RealResponse getRealResponse() {
        return response;
    }

    public HttpException getHttpException() {
        return exception;
    }
}
