package interceptor;

import com.qualerel.urlroute.core.interceptor.Interceptor;

import args.ActionArgs;
import route.RouteContext;
import util2.AppLogger;

/**
 * The app's global route interceptor: every route passes it, and it logs where each one goes.
 */
public class RouteInterceptor extends Interceptor {
    @Override
    public int intercept(RouteContext source, ActionArgs args) {
        AppLogger.log("--route--", args.getUri().buildUrl());
        return STATUS_INTERCEPTOR_PASS;
    }
}
