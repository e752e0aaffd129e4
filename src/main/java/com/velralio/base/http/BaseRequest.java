/*
 * Holds one HTTP request: headers, JSON body parameters, retry and timeout settings, and the
 * response class used to read the reply. Parameters are added with addParam or setJsonParam.
 * getJsonParam then merges in every property fastjson serializes from the request object itself.
 * build turns that merged object into a JSON string. getPostData encodes only the current
 * jsonParam, so it holds the merged properties only if getJsonParam or build ran first.
 */
package com.velralio.base.http;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;

import husky.Husky;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest<T extends BaseResponse<?>> implements Serializable {
    private String compress;
    private int currentCustomRetryTimes;
    private int customRetryTimes;
    private long customTimeOut;
    /**
     * Ceiling of 5 retries; setCustomRetryTimes applies the same limit with the literal 5.
     */
    private final int maxCustomRetryTimes = 5;
    /**
     * Fields marked serialize=false stay out of the JSON built from this object, so only plain
     * request properties are merged into the body.
     */
    @JSONField(serialize = false)
    private Class<? extends IResponse<?>> beanClass;
    @JSONField(serialize = false)
    private Map<String, String> headers;
    @JSONField(serialize = false)
    private Husky husky;
    @JSONField(serialize = false)
    private JSONObject jsonParam;
    @JSONField(serialize = false)
    private Object tag;
    @JSONField(serialize = false)
    private boolean updateGzip;

    public BaseRequest(Husky husky) {
        this(husky, null);
    }

    public BaseRequest(Husky husky, Class<T> beanClass) {
        this.husky = husky;
        this.beanClass = beanClass;
    }

    /**
     * Creates the header map on first use; a repeated key replaces the earlier value.
     */
    public void addHeader(String key, String value) {
        if (this.headers == null) {
            this.headers = new HashMap();
        }
        this.headers.put(key, value);
    }

    public void addParam(String key, Object value) {
        if (this.jsonParam == null) {
            this.jsonParam = new JSONObject();
        }
        this.jsonParam.put(key, value);
    }

    /**
     * Disabling circular-reference detection makes fastjson write repeated objects out in full
     * rather than as reference markers.
     */
    public String build() {
        return JSON.toJSONString(getJsonParam(), SerializerFeature.DisableCircularReferenceDetect);
    }

    public Class<? extends IResponse<?>> getBeanClass() {
        return this.beanClass;
    }

    @JSONField(serialize = false)
    public String getCompress() {
        return this.compress;
    }

    public int getCurrentCustomRetryTimes() {
        return this.currentCustomRetryTimes;
    }

    public int getCustomRetryTimes() {
        return this.customRetryTimes;
    }

    public long getCustomTimeOut() {
        return this.customTimeOut;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public Husky getHusky() {
        return null;
    }

    public JSONObject getJsonParam() {
        // Serializes this object and parses it back so its serializable properties can be copied
        // as plain key/value pairs.
        JSONObject thisObject = JSON.parseObject(JSON.toJSONString(this));
        if (thisObject != null && thisObject.size() > 0) {
            if (this.jsonParam == null) {
                this.jsonParam = new JSONObject();
            }
            for (Map.Entry<String, Object> m : thisObject.entrySet()) {
                // Properties of the object overwrite any parameter with the same key added earlier
                // through addParam.
                this.jsonParam.put(m.getKey(), m.getValue());
            }
        }
        return this.jsonParam;
    }

    /**
     * Encodes jsonParam as it stands, without the merge done by getJsonParam. Returns an empty
     * array when no parameters exist or encoding fails.
     */
    @JSONField(serialize = false)
    public byte[] getPostData() {
        JSON json = this.jsonParam;
        if (json != null) {
            try {
                return json.toJSONString().getBytes("utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new byte[0];
    }

    @JSONField(serialize = false)
    public JSONObject getPureJsonParam() {
        return this.jsonParam;
    }

    public Object getTag() {
        return this.tag;
    }

    @JSONField(serialize = false)
    public String getUrl() {
        return "";
    }

    public boolean isUpdateGzip() {
        return this.updateGzip;
    }

    public void setBeanClass(Class<? extends IResponse<?>> beanClass) {
        this.beanClass = beanClass;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public void setCurrentCustomRetryTimes(int currentCustomRetryTimes) {
        this.currentCustomRetryTimes = currentCustomRetryTimes;
    }

    public void setCustomRetryTimes(int customRetryTimes) {
        // Caps the value at 5; for example, 8 is stored as 5, while values of 5 or less, negatives
        // included, are kept as given.
        if (customRetryTimes > 5) {
            customRetryTimes = 5;
        }
        this.customRetryTimes = customRetryTimes;
    }

    public void setCustomTimeOut(long customTimeOut) {
        this.customTimeOut = customTimeOut;
    }

    public void setHusky(Husky husky) {
    }

    public void setJsonParam(JSONObject jsonParam) {
        this.jsonParam = jsonParam;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUpdataGzip(boolean gzip) {
        this.updateGzip = gzip;
    }

    public BaseRequest(Context context) {
    }

    public BaseRequest() {
    }

    /**
     * Merges a whole map into the headers; a null map is ignored, and keys already present are
     * overwritten.
     */
    public void addHeader(Map<String, String> header) {
        if (header != null) {
            if (this.headers == null) {
                this.headers = new HashMap();
            }
            this.headers.putAll(header);
        }
    }
}
