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
public class RouterRegister_ccd0444a0923fc2d43693aa2c6fdab3d {

    private RouterRegister_ccd0444a0923fc2d43693aa2c6fdab3d(){
    }

    public static void init(HashMap<String, RouterEntry> routers){
        // The key must stay the module and action joined by a dot: "flutter" plus "page".
        routers.put("flutter.page", new RouterEntry("flutter", "page", "com.obterix.flutterboost.MTBoostActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
    }
}
