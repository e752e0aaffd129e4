/*
 * Registers the web-to-native bridge calls into a shared map, keyed by namespace and method name
 * joined with a colon. Each PluginInfo pairs that namespace and method with the fully qualified
 * name of a handler class, held as a plain string rather than a class reference. The _tc_ntv_util
 * entries line up one-for-one with the methods of Tcntvutil, and the _tc_ntv_web entries with
 * those of Tcntvweb, so adding a call means changing both sides.
 */
package com.qualerel.simplebridge.generated;

import bridge.PluginInfo;

import java.util.HashMap;

public class TcBridge__9ee997fcf04240b5b349b907f338b22e {
    /**
     * HashMap.put overwrites any entry already under the same key, and the raw HashMap type means
     * the compiler checks neither key nor value types.
     */
    public static void init(HashMap infos) {
        // The key is the first two PluginInfo arguments joined by a colon: namespace _tc_ntv_util
        // and method pick_image give _tc_ntv_util:pick_image.
        infos.put("_tc_ntv_util:pick_image", new PluginInfo("_tc_ntv_util", "pick_image", "com.qualerel.car.web.bridge.WebBridgePickImage"));
        infos.put("_tc_ntv_util:web_get_location_info_from_native", new PluginInfo("_tc_ntv_util", "web_get_location_info_from_native", "com.qualerel.car.web.bridge.location.WebBridgeGetLocation"));
        infos.put("_tc_ntv_util:save_image_to_photos_album", new PluginInfo("_tc_ntv_util", "save_image_to_photos_album", "com.qualerel.car.web.bridge.utils.WebBridgeSaveImageToPhotosAlbum"));
        infos.put("_tc_ntv_util:set_webapp_cache", new PluginInfo("_tc_ntv_util", "set_webapp_cache", "com.qualerel.car.web.bridge.WebBridgeSetWebappCache"));
        infos.put("_tc_ntv_util:set_category_event", new PluginInfo("_tc_ntv_util", "set_category_event", "com.qualerel.car.web.bridge.WebBridgeSetCategoryEvent"));
        infos.put("_tc_ntv_util:get_fileUrl", new PluginInfo("_tc_ntv_util", "get_fileUrl", "com.qualerel.car.web.bridge.file.WebBridgePickFile"));
        infos.put("_tc_ntv_util:web_open_wxMiniProgram", new PluginInfo("_tc_ntv_util", "web_open_wxMiniProgram", "com.qualerel.car.web.bridge.utils.WebBridgeGoMiniProgram"));
        infos.put("_tc_ntv_util:set_page", new PluginInfo("_tc_ntv_util", "set_page", "com.qualerel.car.web.bridge.WebBridgeSetPage"));
        // _tc_ntv_web entries are mixed in with _tc_ntv_util ones; the order of these puts has no
        // effect, since a HashMap keeps no insertion order.
        infos.put("_tc_ntv_web:data_callback", new PluginInfo("_tc_ntv_web", "data_callback", "com.qualerel.car.web.bridge.DataCallBack"));
        infos.put("_tc_ntv_web:open_newurl", new PluginInfo("_tc_ntv_web", "open_newurl", "com.qualerel.car.web.bridge.WebAppOpenNewUrl"));
        infos.put("_tc_ntv_util:get_data", new PluginInfo("_tc_ntv_util", "get_data", "com.qualerel.car.web.bridge.WebBridgeGetData"));
        infos.put("_tc_ntv_util:get_imgUrl", new PluginInfo("_tc_ntv_util", "get_imgUrl", "com.qualerel.car.web.bridge.file.WebBridgeGetImageUrl"));
        infos.put("_tc_ntv_web:open_rule_url", new PluginInfo("_tc_ntv_web", "open_rule_url", "com.qualerel.car.web.bridge.OpenRuleUrl"));
        infos.put("_tc_ntv_util:safe_protect", new PluginInfo("_tc_ntv_util", "safe_protect", "com.qualerel.car.web.bridge.utils.WebBridgeProtect"));
        infos.put("_tc_ntv_util:set_event", new PluginInfo("_tc_ntv_util", "set_event", "com.qualerel.car.web.bridge.WebBridgeSetEvent"));
        infos.put("_tc_ntv_util:kpi_tree", new PluginInfo("_tc_ntv_util", "kpi_tree", "com.qualerel.car.web.bridge.WebBridgeKPITree"));
        infos.put("_tc_ntv_util:call_tel", new PluginInfo("_tc_ntv_util", "call_tel", "com.qualerel.car.web.bridge.utils.WebBridgeCallTel"));
        infos.put("_tc_ntv_web:close", new PluginInfo("_tc_ntv_web", "close", "com.qualerel.car.web.bridge.WebBridgeClose"));
        infos.put("_tc_ntv_util:web_start_native_navigation", new PluginInfo("_tc_ntv_util", "web_start_native_navigation", "com.qualerel.car.web.bridge.location.WebBridgePassLocationToNative"));
        infos.put("_tc_ntv_util:get_webapp_cache", new PluginInfo("_tc_ntv_util", "get_webapp_cache", "com.qualerel.car.web.bridge.WebBridgeGetWebappCache"));
    }
}
