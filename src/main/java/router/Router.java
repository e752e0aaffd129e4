/*
 * Process-wide route table, created on the first getInstance call through the holder class, which
 * the runtime initializes once. The constructor has a generated class's static init method fill
 * the map by reflection; if that lookup or call fails, the error is logged and the map keeps
 * whatever was added.
 */
package router;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

import routes.RouterEntry;

public class Router {
    private static final String TAG = "a";

    private HashMap<String, RouterEntry> routes = new HashMap<>();

    private Router() {
        initRoutes(routes);
    }

    private static class Holder {
        static final Router INSTANCE = new Router();
    }

    public static Router getInstance() {
        return Holder.INSTANCE;
    }

    private void initRoutes(HashMap<String, RouterEntry> routes) {
        try {
            Class<?> clazz = Class.forName("com.qualerel.urlroute.generated.RouterRegisterInit");
            Method method = clazz.getMethod("init", HashMap.class);
            method.invoke(null, routes);
        } catch (Exception e) {
            Log.e(TAG, "exception->" + e.getCause());
            e.printStackTrace();
        }
    }

    public RouterEntry getRouterEvent(String project, String module) {
        // Keys join project and module with a dot; null means no route is registered.
        RouterEntry routerEvent = routes.get(project + "." + module);
        Log.d(TAG, "genRouterEvent = " + routerEvent + ",project = " + project + "，module = " + module);
        return routerEvent;
    }
}
