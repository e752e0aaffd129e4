/*
 * Builds tracking payloads for events, page views and resources and uploads them. Each public send
 * method queues a task on its own executor. The task fills a JSONObject with the time, the session
 * id, account and location fields from TrackInfoReader, and the call's own fields. sendJson then
 * wraps it in a one-element JSON array, and send and doSend encrypt it with AesEncryptor and post
 * it through the TrackCallback. Account keys, session id and ref id are read once at construction,
 * while user id, location and network type are read for each payload. Page views advance a shared
 * sequence counter that the other payloads only report.
 */
package app.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zentafen.appconfig.HostSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackEventSender {

    /**
     * Wraps the provider so that a null provider yields empty strings; it is read both at
     * construction and inside every task.
     */
    private TrackInfoReader infoReader;
    /**
     * Never null after construction: a null argument is replaced with DefaultTrackCallback.
     */
    private TrackCallback callback;

    private ExecutorService defaultExecutor;
    /**
     * Events are built on up to five threads at once, so their uploads can reach the callback in a
     * different order than the calls. The single-thread executors keep page views and resources
     * each in submission order.
     */
    private ExecutorService eventExecutor;
    private ExecutorService pageExecutor;
    private ExecutorService resourceExecutor;

    private String appKey;
    private String secretKey;
    private String channelKey;
    private String appVersion;
    /**
     * Previous page name. It is read and written only by tasks on the single-thread pageExecutor,
     * so page views see it in call order.
     */
    private String lastPageName;

    private Context context;
    /**
     * Random id created once per instance and sent as "sid" with every payload.
     */
    private String sessionId;
    /**
     * Only page-view tasks increment this, all on pageExecutor; event and resource payloads send
     * its current value as "sc". For example, after two page views an event reports "2".
     */
    private volatile int sequenceCount = 0;
    private String refId;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /***
     * 统一字段赋值;
     */
    public TrackEventSender(Context context, TrackInfoProvider provider, TrackCallback callback) {
        // Kept for preference, device id and network queries in the upload tasks; Tracker passes
        // the application context.
        this.context = context;
        infoReader = new TrackInfoReader(provider);
        if (callback == null) this.callback = new DefaultTrackCallback();
        else this.callback = callback;
        defaultExecutor = Executors.newSingleThreadExecutor();
        eventExecutor = Executors.newFixedThreadPool(5);
        pageExecutor = Executors.newSingleThreadExecutor();
        resourceExecutor = Executors.newSingleThreadExecutor();
        // Must run after infoReader is assigned, since it reads from it.
        initBaseFields();
    }

    /***
     * 填充数据;
     */
    private void initBaseFields() {
        // These values are captured here only, so later changes to the provider's keys or version
        // are not seen by this sender.
        appKey = infoReader.getAppKey();
        secretKey = infoReader.getSecretKey();
        channelKey = infoReader.getExtraInfo();
        appVersion = infoReader.getAppVersion();
        sessionId = TrackUtils.createRandomId();
        refId = infoReader.getRid();
    }

    private void sendJson(String url, JSONObject data) {
        // Each payload is uploaded as a one-element JSON array, and always with encryption on.
        JSONArray array = new JSONArray();
        array.put(data);
        send(url, array, true);
    }

    /***
     * 添加经纬度等参数
     *
     * @param data
     * @throws JSONException
     */
    private void addLocationFields(JSONObject data) throws JSONException {
        // Account fields come first. "ip" is put even when empty, while the other location fields
        // are added only when non-empty. Country, province, city and county fall back to stored
        // preference values when the provider has none.
        addAccountFields(data);
        data.put("ip", infoReader.getIp());
        putIfNotEmpty(data, "lon", infoReader.getLongitude());
        putIfNotEmpty(data, "lat", infoReader.getLatitude());
        putIfNotEmpty(data, "coty", infoReader.getCountryOrStored(context));
        putIfNotEmpty(data, "prv", infoReader.getProvinceOrStored(context));
        putIfNotEmpty(data, "cty", infoReader.getCityOrStored(context));
        putIfNotEmpty(data, "cont", infoReader.getCountyOrStored(context));
        putIfNotEmpty(data, "icc", infoReader.getCityFlag(context));
        putIfNotEmpty(data, "it", infoReader.getItType());
        putIfNotEmpty(data, "wakeRefid", infoReader.getWakeRefId());
    }

    private void addAccountFields(JSONObject data) throws JSONException {
        data.put("ak", appKey);
        data.put("sk", secretKey);
        data.put("ck", channelKey);
        data.put("av", appVersion);
        data.put("did", TrackUtils.getDeviceId(context));

        String userId = infoReader.getUid();
        // A null or empty user id is sent as "0".
        data.put("uid", TextUtils.isEmpty(userId) ? "0" : userId);
        data.put("rid", refId);
        data.put("os", "1");
    }

    private void putIfNotEmpty(JSONObject data, String key, String value) throws JSONException {
        // Skips null and empty strings, so the key is absent rather than sent blank.
        if (!TextUtils.isEmpty(value)) {
            data.put(key, value);
        }
    }

    private String doSend(String url, String logJsonString, boolean needEn) {
        try {
            /**
             * 打印上传的数据;
             */
            if (Tracker.debugEnabled) {
                // Logs only the URL path from its last slash: ".../1/SDKPageViewData" logs
                // "/SDKPageViewData".
                Log.v("track2", url.substring(url.lastIndexOf("/")));
                Log.v("track2", logJsonString);
            }
            String logEncryptJsonString = logJsonString;

            // When encryption is on, the posted body is the Base64 AES ciphertext of the JSON text
            // rather than the JSON itself.
            if (needEn) {
                logEncryptJsonString = AesEncryptor.encrypt(logJsonString);
            }
            if (callback != null) {
                // The callback's return value is the server response and becomes this method's
                // result.
                final String returnJson = callback.post(url, logEncryptJsonString);
                Log.v("track2", returnJson);
                return returnJson;
            }
        } catch (Exception e) {
            // Any failure in encryption or posting is logged and turns into a null result, so
            // callers never see an exception.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized on this sender, so uploads from all executors post one at a time, even though
     * events are built in parallel.
     */
    private synchronized String send(String url, JSONArray logArray, boolean needEn) {
        try {
            String logArrayString = logArray.toString();
            if (logArrayString != null) {
                String returnJson = doSend(url, logArrayString, needEn);
                return returnJson;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void sendEvent(final String tag,
                          final String cg,
                          final String act,
                          final String lb,
                          final String vl, final String pn, final String realeventid) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Time and session id are put in their own try, so a failure there still lets the
                // rest of the payload be built and sent.
                final JSONObject jsonObj = new JSONObject();
                //封装时间和sid数据
                try {
                    jsonObj.put("ct", TrackUtils.formatNow());
                    jsonObj.put("sid", sessionId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // A JSONException here stops filling the remaining fields, but the partial
                    // payload is still sent below.
                    addLocationFields(jsonObj);
                    // Reports the page-view count without changing it.
                    jsonObj.put("sc", sequenceCount + "");
                    putIfNotEmpty(jsonObj, "tag", tag);
                    // org.json's put removes the key when the value is null, so a null cg or pn
                    // leaves the key out, while an empty string is sent as is.
                    jsonObj.put("cg", cg);
                    putIfNotEmpty(jsonObj, "act", act);
                    putIfNotEmpty(jsonObj, "lb", lb);
                    putIfNotEmpty(jsonObj, "vl", vl);
                    putIfNotEmpty(jsonObj, "realeventid", realeventid);
                    jsonObj.put("pn", pn);
                    jsonObj.put("cn", TrackUtils.getNetworkTypeName(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The upload URL is the log host read from HostSettings plus a fixed path for each
                // payload kind.
                String url = HostSettings.get("logHost", "https://log.example") + "/wireless/Trajectory/1/SDKSaveEventListData";
                sendJson(url, jsonObj);
            }
        };
        // Returns at once; building and upload happen on the event pool.
        eventExecutor.execute(runnable);
    }

    public void sendPageView(final String pageName, final String tag, final boolean isInternational,
                             final String pv, final String tmz, final String rcid, final String rcity, final String expandfield) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("ct", TrackUtils.formatNow());
                    jsonObj.put("sid", sessionId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    addLocationFields(jsonObj);
                    // Incremented before it is written, so the first page view of a session sends
                    // "1".
                    ++sequenceCount;
                    jsonObj.put("sc", sequenceCount + "");
                    // Example: visiting pages A then B gives B a payload with opn "A" and pn "B";
                    // the first page view has no "opn".
                    if (!TextUtils.isEmpty(lastPageName)) {
                        jsonObj.put("opn", lastPageName);
                    }
                    jsonObj.put("pn", pageName);
                    // Updated before the upload, so the next page view names this one as its
                    // previous page even if this upload fails.
                    lastPageName = pageName;
                    putIfNotEmpty(jsonObj, "tag", tag);
                    jsonObj.put("cn", TrackUtils.getNetworkTypeName(context));
                    jsonObj.put("itu", isInternational ? "1" : "0");
                    jsonObj.put("pv", pv);
                    putIfNotEmpty(jsonObj, "tmz", tmz);
                    putIfNotEmpty(jsonObj, "rcid", rcid);
                    putIfNotEmpty(jsonObj, "rcity", rcity);
                    putIfNotEmpty(jsonObj, "expandfield", expandfield);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = HostSettings.get("logHost", "https://log.example") + "/wireless/Trajectory/1/SDKPageViewData";
                sendJson(url, jsonObj);
            }
        };
        pageExecutor.execute(runnable);
    }

    public void sendResource(final String tag, final String pid,
                             final String rcid, final String tp, final String desc) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("ct", TrackUtils.formatNow());
                    jsonObj.put("sid", sessionId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    addLocationFields(jsonObj);
                    jsonObj.put("sc", sequenceCount + "");
                    putIfNotEmpty(jsonObj, "tag", tag);
                    jsonObj.put("pid", pid);
                    jsonObj.put("rcid", rcid);
                    jsonObj.put("tp", tp);
                    putIfNotEmpty(jsonObj, "desc", desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = HostSettings.get("logHost", "https://log.example") + "/wireless/Trajectory/1/SDKResourceData";
                sendJson(url, jsonObj);
            }
        };
        resourceExecutor.execute(runnable);
    }

}
