/*
 * Fills one shared map with the entries of four route tables, calling each table's init in a fixed
 * sequence. Each table uses put, so a key repeated across tables would keep the value from the
 * table called last. The keys in the four tables are all distinct, so the order changes nothing at
 * present.
 */
package com.qualerel.urlroute.generated;

import com.qualerel.urlroute.generated.register.router.RouterRegister_36fa2976421598fdfb6cc550da228ce5;
import com.qualerel.urlroute.generated.register.router.RouterRegister_56a9c15a3f79a11d31e22b1d24dbbbca;
import com.qualerel.urlroute.generated.register.router.RouterRegister_955cf250e37e0bc9b465fd6c46def087;
import com.qualerel.urlroute.generated.register.router.RouterRegister_ccd0444a0923fc2d43693aa2c6fdab3d;

import java.util.HashMap;

import routes.RouterEntry;

/**
 * This class provides init method.
 *
 * This is generated code. Do not modify!
 */
public class RouterRegisterInit {

    public static void init(HashMap<String, RouterEntry> routers) {
        RouterRegister_36fa2976421598fdfb6cc550da228ce5.init(routers);
        RouterRegister_56a9c15a3f79a11d31e22b1d24dbbbca.init(routers);
        RouterRegister_ccd0444a0923fc2d43693aa2c6fdab3d.init(routers);
        RouterRegister_955cf250e37e0bc9b465fd6c46def087.init(routers);
    }
}
