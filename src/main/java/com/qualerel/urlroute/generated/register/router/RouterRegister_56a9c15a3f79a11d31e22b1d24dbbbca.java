/*
 * Registers three route entries into the caller's map under "first.second" keys, all marked ACTION
 * and Visibility.INNER; for example, "init.hegui" pairs "init" with "hegui". A key already present
 * in the map is replaced.
 */
package com.qualerel.urlroute.generated.register.router;

import com.qualerel.urlroute.annotation.Visibility;
import com.qualerel.urlroute.interfaces.router.RouterType;

import java.util.HashMap;

import routes.RouterEntry;

/**
 * This class provides uri route table.
 *
 * This is generated code. Do not modify!
 */
public class RouterRegister_56a9c15a3f79a11d31e22b1d24dbbbca {

    private RouterRegister_56a9c15a3f79a11d31e22b1d24dbbbca(){
    }

    /**
     * The puts run in the listed order, and the three keys differ, so none replaces another within
     * this call.
     */
    public static void init(HashMap<String, RouterEntry> routers){
        routers.put("initializer.app", new RouterEntry("initializer", "app", "com.obterix.cardriver.AppInitAction", RouterType.ACTION, Visibility.INNER, ""));
        routers.put("initializer.privacy", new RouterEntry("initializer", "privacy", "com.obterix.cardriver.hegui.PrivacyInitAction", RouterType.ACTION, Visibility.INNER, ""));
        routers.put("init.hegui", new RouterEntry("init", "hegui", "com.obterix.cardriver.hegui.HeGuiAction", RouterType.ACTION, Visibility.INNER, ""));
    }
}
