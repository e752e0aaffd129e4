/*
 * Registers three route entries into a map supplied by the caller, each keyed by its group and
 * path joined with a dot.
 */
package com.qualerel.urlroute.generated.register.router;

import com.qualerel.urlroute.annotation.Visibility;
import com.qualerel.urlroute.interfaces.router.RouterType;

import java.util.HashMap;

import route.RouteEntry;

public class RouterRegister_13869e9ff63c84e059061951d5631971 {
    private RouterRegister_13869e9ff63c84e059061951d5631971() {
    }

    /**
     * Writes into the given map in place; a null map throws NullPointerException, and any key
     * already present is replaced.
     */
    public static void init(HashMap<String, RouteEntry> routerMap) {
        // All three entries are INNER actions, and each target class is named only as a string.
        routerMap.put("initializer.privacy", new RouteEntry("initializer", "privacy", "com.obterix.cardriver.hegui.PrivacyInitAction", RouterType.ACTION, Visibility.INNER, ""));
        routerMap.put("initializer.app", new RouteEntry("initializer", "app", "com.obterix.cardriver.AppInitAction", RouterType.ACTION, Visibility.INNER, ""));
        routerMap.put("init.hegui", new RouteEntry("init", "hegui", "com.obterix.cardriver.hegui.HeGuiAction", RouterType.ACTION, Visibility.INNER, ""));
    }
}
