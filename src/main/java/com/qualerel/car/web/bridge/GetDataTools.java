/*
 * Turns the parameters of a page's data request into a RequestParams for the request factory. The
 * body comes from a ready HashMap if one is given. Otherwise it comes from a string body that is
 * URL-decoded, wrapped in braces and parsed as JSON. The request URL is decoded inside the action
 * source each time the factory asks for it.
 */
package com.qualerel.car.web.bridge;

import android.app.Activity;
import android.text.TextUtils;

import request.RequestFactory;
import service.RequestParams;

import com.google.gson.reflect.TypeToken;
import com.qualerel.car.web.bridge.entity.GetDataParamsObject;

import app.net.ActionSource;

import java.net.URLDecoder;
import java.util.HashMap;

public class GetDataTools {
    /**
     * 新建通用接口取数http requester
     */
    public static RequestParams buildGetDataRequester(final GetDataParamsObject
                                                              getDataParamsObject) {

        RequestParams params = null;
        String reqbody = "";
        // Null and empty bodies both become "", which later parses as the empty object "{}".
        if (TextUtils.isEmpty(getDataParamsObject.reqbody)) {
            reqbody = "";
        } else {
            reqbody = getDataParamsObject.reqbody;
        }
        // A body starting with a double quote is taken as plain JSON and left undecoded. If UTF-8
        // decoding fails, the single-argument decoder is tried, and if that fails too the raw
        // string is kept.
        if (!TextUtils.isEmpty(reqbody) && !reqbody.startsWith("\"")) {
            try {
                reqbody = URLDecoder.decode(reqbody,"UTF-8");
            } catch (Exception e) {
                try {
                    reqbody = URLDecoder.decode(reqbody);
                } catch (Exception ignored) {
                }
            }
        }
        HashMap reqBodyObj = null;
        // A prebuilt HashMap in reqBodyObj wins over the string body; a value of any other type is
        // ignored.
        reqBodyObj = (getDataParamsObject.reqBodyObj != null && getDataParamsObject.reqBodyObj instanceof HashMap) ? (HashMap) getDataParamsObject.reqBodyObj : null;
        if (reqBodyObj == null) {
            // The body holds object members without their outer braces, e.g. "a":1 becomes {"a":1}
            // before parsing.
            String postJson = "{" + reqbody + "}";
            reqBodyObj = (HashMap) Json2HashMapTools.getInstance().fromJson(postJson, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        }
        params = RequestFactory.create(new ActionSource() {
            @Override
            public String action() {
                String action = getDataParamsObject.requrl;
                if (!TextUtils.isEmpty(action)) {
                    // A URL that fails to decode is returned exactly as given.
                    try {
                        action = URLDecoder.decode(action,"UTF-8");
                    } catch (Exception exception) {}
                }
                return action;
            }
        }, reqBodyObj, null);

        return params;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static RequestParams buildGetDataRequester(final GetDataParamsObject
                                                              getDataParamsObject, Activity activity) {

        // The activity argument is not used; the call only delegates to the one-argument overload.
        return buildGetDataRequester(getDataParamsObject);
    }
}
