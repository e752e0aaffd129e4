/*
 * Fills the supplied map with bridge plugin entries through one generated registrar.
 */
package com.qualerel.simplebridge.generated;

import java.util.HashMap;

public class BridgeInfos {
    public static void init(HashMap infos) {
        com.qualerel.simplebridge.generated.TcBridge__9ee997fcf04240b5b349b907f338b22e.init(infos);
    }
}
