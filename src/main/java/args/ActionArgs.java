package args;

import android.os.Bundle;

import java.util.List;

import entry.ParamEntry;
import router.RouteUri;

/**
 * What a route hands its target: the URI it was opened with, the extras (the URI's parameters and
 * those the caller added) and the interceptors it runs through.
 */
public class ActionArgs {
    private final RouteUri uri;
    private final Bundle extras;
    private final List<ParamEntry> interceptors;

    public ActionArgs(RouteUri uri, Bundle extras, List<ParamEntry> interceptors) {
        this.uri = uri;
        this.extras = extras;
        this.interceptors = interceptors;
    }

    public RouteUri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Bundle requireBundle() {
        return extras;
    }

    public List<ParamEntry> getInterceptors() {
        return interceptors;
    }

    /**
     * The int under key, stored as a number or as text; defaultValue when absent or not a number.
     * With remove, the key is taken out of the extras.
     */
    public int optInt(String key, int defaultValue, boolean remove) {
        Object value = extras.get(key);
        if (remove) {
            extras.remove(key);
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
