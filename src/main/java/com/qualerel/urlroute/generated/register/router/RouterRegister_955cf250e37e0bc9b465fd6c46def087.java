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
public class RouterRegister_955cf250e37e0bc9b465fd6c46def087 {

    private RouterRegister_955cf250e37e0bc9b465fd6c46def087(){
    }

    public static void init(HashMap<String, RouterEntry> routers){
        // This shares module "web" with "web.html" but has a different action, so the keys do not
        // clash.
        routers.put("web.home", new RouterEntry("web", "home", "com.qualerel.car.web.WebViewActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
    }
}
