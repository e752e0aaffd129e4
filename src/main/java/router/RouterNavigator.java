package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualerel.urlroute.annotation.Visibility;
import com.qualerel.urlroute.core.action.ContextAction;
import com.qualerel.urlroute.core.interceptor.Interceptor;
import com.qualerel.urlroute.core.interceptor.InterceptorRegistry;
import com.qualerel.urlroute.exception.IllegalInvokerException;
import com.qualerel.urlroute.exception.IllegalSchemeException;
import com.qualerel.urlroute.exception.RouterException;
import com.qualerel.urlroute.exception.TargetIllegalAccessException;
import com.qualerel.urlroute.exception.TargetInterruptException;
import com.qualerel.urlroute.exception.TargetNotFoundException;
import com.qualerel.urlroute.exception.TargetPermissionDeniedException;
import com.qualerel.urlroute.exception.UnknownException;
import com.qualerel.urlroute.interfaces.router.RouterType;

import java.util.ArrayList;
import java.util.List;

import actions.Action;
import args.ActionArgs;
import entry.ParamEntry;
import route.RouteContext;
import routes.RouterEntry;
import util2.AppLogger;

/**
 * Opens a route of the generated table, by module and action ({@code route("order", "detail")})
 * or by URL ({@code scheme://module/action?k=v}). The builder collects extras, a request code and
 * interceptors; a terminal ({@code start}, {@code navigate}, {@code open}, {@code go}, {@code call})
 * runs the interceptors, then starts the ACTIVITY target or runs the ACTION target. A route that
 * can't be opened is logged, never thrown to the caller.
 */
public class RouterNavigator {
    private static final String TAG = "--router--";

    private final RouteUri uri;
    private final boolean byUrl;
    private final Bundle extras = new Bundle();
    private final List<ParamEntry> interceptors = new ArrayList<>();

    private RouterNavigator(RouteUri uri, boolean byUrl) {
        this.uri = uri;
        this.byUrl = byUrl;
    }

    /** The scheme of the app's route URLs. */
    public static void setScheme(String scheme) {
        RouteUri.setScheme(scheme);
    }

    /** An interceptor that every later route runs first. */
    public static void addInterceptor(Interceptor interceptor) {
        InterceptorRegistry.getInstance().addGlobalInterceptor(interceptor);
    }

    public static RouterNavigator route(String module, String action) {
        return new RouterNavigator(RouteUri.create(module, action), false);
    }

    public static RouterNavigator route(String url) {
        return new RouterNavigator(RouteUri.parse(url), true);
    }

    public static RouterNavigator build(String module, String action) {
        return route(module, action);
    }

    public static RouterNavigator build(String url) {
        return route(url);
    }

    public static RouterNavigator create(String module, String action) {
        return route(module, action);
    }

    public static RouterNavigator page(String module, String action) {
        return route(module, action);
    }

    public static RouterNavigator fromPath(String module, String action) {
        return route(module, action);
    }

    public static RouterNavigator to(String module, String action) {
        return route(module, action);
    }

    public static RouterNavigator event(String module, String action) {
        return route(module, action);
    }

    public static RouterNavigator openPage(String module, String action) {
        return route(module, action);
    }

    public static RouterNavigator buildUrl(String url) {
        return route(url);
    }

    public static RouterNavigator createUrl(String url) {
        return route(url);
    }

    public static RouterNavigator fromUrl(String url) {
        return route(url);
    }

    public static RouterNavigator url(String url) {
        return route(url);
    }

    public static RouterNavigator to(String url) {
        return route(url);
    }

    public static RouterNavigator open(String url) {
        return route(url);
    }

    public static RouterNavigator navigate(String url) {
        return route(url);
    }

    public RouterNavigator with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouterNavigator withBundle(Bundle bundle) {
        return with(bundle);
    }

    public RouterNavigator withExtras(Bundle bundle) {
        return with(bundle);
    }

    public RouterNavigator withArgs(Bundle bundle) {
        return with(bundle);
    }

    public RouterNavigator extras(Bundle bundle) {
        return with(bundle);
    }

    /** Runs the named interceptor (from the interceptor table) before the target. */
    public RouterNavigator path(String interceptorName) {
        interceptors.add(new ParamEntry(interceptorName, null));
        return this;
    }

    /** An activity target is started for a result with this code; an action reads it. */
    public RouterNavigator requestCode(int requestCode) {
        extras.putInt(ContextAction.BRIDGE_REQUEST_CODE, requestCode);
        return this;
    }

    public RouterNavigator withRequestCode(int requestCode) {
        return requestCode(requestCode);
    }

    public void start(Context context) {
        call(RouteContext.of(context, null));
    }

    public void navigate(Context context) {
        start(context);
    }

    public void open(Context context) {
        start(context);
    }

    public void go(Context context) {
        start(context);
    }

    public void start(RouteContext source) {
        call(source);
    }

    public void call(final RouteContext source) {
        try {
            if (source == null || source.getContext() == null) {
                throw new IllegalInvokerException(source);
            }
            if (byUrl && !uri.isValid()) {
                throw new IllegalSchemeException(source, extras, uri);
            }
            final RouterEntry entry = Router.getInstance().getRouterEvent(uri.getHost(), uri.getPath());
            if (entry == null) {
                throw new TargetNotFoundException(source, uri);
            }
            Bundle bundle = new Bundle(uri.toBundle());
            bundle.putAll(extras);
            final ActionArgs args = new ActionArgs(uri, bundle, interceptorsOf(entry));
            if (byUrl && entry.getVisibility() == Visibility.INNER) {
                throw new TargetPermissionDeniedException(source, args);
            }
            InterceptorRegistry.getInstance().createChain(source, args, result -> {
                if (result == Interceptor.STATUS_INTERCEPTOR_PASS) {
                    dispatch(source, entry, args);
                } else {
                    report(new TargetInterruptException(source, args));
                }
            }).proceed(false);
        } catch (RouterException e) {
            report(e);
        }
    }

    private List<ParamEntry> interceptorsOf(RouterEntry entry) {
        List<ParamEntry> all = new ArrayList<>();
        if (!TextUtils.isEmpty(entry.getInterceptors())) {
            for (String item : entry.getInterceptors().split(",")) {
                String[] nameValue = item.trim().split("=", 2);
                all.add(new ParamEntry(nameValue[0], nameValue.length > 1 ? nameValue[1] : null));
            }
        }
        all.addAll(interceptors);
        return all;
    }

    private static void dispatch(RouteContext source, RouterEntry entry, ActionArgs args) {
        try {
            Class<?> target = Class.forName(entry.getClassName());
            if (entry.getType() == RouterType.ACTIVITY) {
                startActivity(source.getContext(), target, args);
            } else {
                ((Action) target.newInstance()).actEvent(source, args);
            }
        } catch (ClassNotFoundException e) {
            report(new TargetNotFoundException(source, args.getUri()));
        } catch (IllegalAccessException | InstantiationException | ClassCastException e) {
            report(new TargetIllegalAccessException(source, args));
        } catch (RuntimeException e) {
            report(new UnknownException(e, source, args));
        }
    }

    private static void startActivity(Context context, Class<?> target, ActionArgs args) {
        int requestCode = args.optInt(ContextAction.BRIDGE_REQUEST_CODE, -1, true);
        int flags = args.optInt(ContextAction.BRIDGE_INTENT_FLAG, 0, true);
        Intent intent = new Intent(context, target);
        intent.putExtras(args.getExtras());
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void report(RouterException e) {
        AppLogger.warn(TAG, e.toString());
        if (e.getCause() != null) {
            e.getCause().printStackTrace();
        }
    }
}
