package route;

import android.content.Context;

/**
 * Who opens a route: the Context it starts from. The caller named in {@link #of} is the object on
 * whose behalf it does; no target reads it.
 */
public class RouteContext {
    private final Context context;

    private RouteContext(Context context) {
        this.context = context;
    }

    public static RouteContext of(Context context, Object caller) {
        return new RouteContext(context);
    }

    public Context getContext() {
        return context;
    }
}
