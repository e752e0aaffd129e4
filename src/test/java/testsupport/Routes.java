package testsupport;

import com.qualerel.urlroute.core.interceptor.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import args.ActionArgs;
import route.RouteContext;
import router.RouterNavigator;

/** Records each route the app opens, with what it hands on: a global route interceptor, as the app adds its own. */
public class Routes extends Interceptor {
    private static final List<ActionArgs> opened = new CopyOnWriteArrayList<>();

    /** Records from now on, afresh. */
    public static void record() {
        RouterNavigator.addInterceptor(new Routes());
        opened.clear();
    }

    /** "module.action" of each route opened, in order. */
    public static List<String> names() {
        List<String> names = new ArrayList<>();
        for (ActionArgs args : opened) {
            names.add(args.getUri().getHost() + "." + args.getUri().getPath());
        }
        return names;
    }

    /** The last route opened under that name, or null. */
    public static ActionArgs last(String name) {
        List<String> names = names();
        int i = names.lastIndexOf(name);
        return i < 0 ? null : opened.get(i);
    }

    @Override
    public int intercept(RouteContext source, ActionArgs args) {
        opened.add(args);
        return STATUS_INTERCEPTOR_PASS;
    }
}
