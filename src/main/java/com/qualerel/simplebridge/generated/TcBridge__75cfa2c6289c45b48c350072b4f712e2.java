/*
 * Registers web-to-native bridge handlers in a map the caller supplies. Each key is a namespace
 * and a method name joined by a colon, and each value is a BridgeEntry holding those two parts and
 * a fully qualified handler class name. The handler classes are named only as strings, so the
 * compiler cannot catch a misspelled name. Nineteen entries are added: fifteen under _tc_ntv_util
 * and four under _tc_ntv_web.
 */
package com.qualerel.simplebridge.generated;

import bridge.BridgeEntry;

import java.util.HashMap;

public class TcBridge__75cfa2c6289c45b48c350072b4f712e2 {

    /**
     * Takes a raw HashMap, which must not be null; put replaces any value already stored under the
     * same key, and each key below appears once.
     */
    public static void init(HashMap map) {
        // Each key must match its first two constructor arguments: "_tc_ntv_util" + ":" +
        // "pick_image" gives "_tc_ntv_util:pick_image".
        map.put("_tc_ntv_util:pick_image", new BridgeEntry("_tc_ntv_util", "pick_image", "com.qualerel.car.web.bridge.WebBridgePickImage"));
        map.put("_tc_ntv_util:web_get_location_info_from_native", new BridgeEntry("_tc_ntv_util", "web_get_location_info_from_native", "com.qualerel.car.web.bridge.location.WebBridgeGetLocation"));
        map.put("_tc_ntv_util:save_image_to_photos_album", new BridgeEntry("_tc_ntv_util", "save_image_to_photos_album", "com.qualerel.car.web.bridge.utils.WebBridgeSaveImageToPhotosAlbum"));
        map.put("_tc_ntv_util:set_webapp_cache", new BridgeEntry("_tc_ntv_util", "set_webapp_cache", "com.qualerel.car.web.bridge.WebBridgeSetWebappCache"));
        map.put("_tc_ntv_util:set_category_event", new BridgeEntry("_tc_ntv_util", "set_category_event", "com.qualerel.car.web.bridge.WebBridgeSetCategoryEvent"));
        // Keys are matched as exact strings, so the mixed case in get_fileUrl and get_imgUrl
        // matters.
        map.put("_tc_ntv_util:get_fileUrl", new BridgeEntry("_tc_ntv_util", "get_fileUrl", "com.qualerel.car.web.bridge.file.WebBridgePickFile"));
        map.put("_tc_ntv_util:web_open_wxMiniProgram", new BridgeEntry("_tc_ntv_util", "web_open_wxMiniProgram", "com.qualerel.car.web.bridge.utils.WebBridgeGoMiniProgram"));
        map.put("_tc_ntv_util:set_page", new BridgeEntry("_tc_ntv_util", "set_page", "com.qualerel.car.web.bridge.WebBridgeSetPage"));
        map.put("_tc_ntv_web:data_callback", new BridgeEntry("_tc_ntv_web", "data_callback", "com.qualerel.car.web.bridge.DataCallBack"));
        map.put("_tc_ntv_web:open_newurl", new BridgeEntry("_tc_ntv_web", "open_newurl", "com.qualerel.car.web.bridge.WebAppOpenNewUrl"));
        map.put("_tc_ntv_util:test_set_event", new BridgeEntry("_tc_ntv_util", "test_set_event", "com.qualerel.car.web.bridge.WebBridgeSetEvent"));
        map.put("_tc_ntv_util:get_data", new BridgeEntry("_tc_ntv_util", "get_data", "com.qualerel.car.web.bridge.WebBridgeGetData"));
        map.put("_tc_ntv_util:get_imgUrl", new BridgeEntry("_tc_ntv_util", "get_imgUrl", "com.qualerel.car.web.bridge.file.WebBridgeGetImageUrl"));
        map.put("_tc_ntv_web:open_rule_url", new BridgeEntry("_tc_ntv_web", "open_rule_url", "com.qualerel.car.web.bridge.OpenRuleUrl"));
        map.put("_tc_ntv_util:safe_protect", new BridgeEntry("_tc_ntv_util", "safe_protect", "com.qualerel.car.web.bridge.utils.WebBridgeProtect"));
        map.put("_tc_ntv_util:call_tel", new BridgeEntry("_tc_ntv_util", "call_tel", "com.qualerel.car.web.bridge.utils.WebBridgeCallTel"));
        map.put("_tc_ntv_web:close", new BridgeEntry("_tc_ntv_web", "close", "com.qualerel.car.web.bridge.WebBridgeClose"));
        map.put("_tc_ntv_util:web_start_native_navigation", new BridgeEntry("_tc_ntv_util", "web_start_native_navigation", "com.qualerel.car.web.bridge.location.WebBridgePassLocationToNative"));
        map.put("_tc_ntv_util:get_webapp_cache", new BridgeEntry("_tc_ntv_util", "get_webapp_cache", "com.qualerel.car.web.bridge.WebBridgeGetWebappCache"));
    }

}
