/*
 * Process-wide entry point for tracking: a lazily created singleton that turns event, page and
 * resource calls into TrackEventSender requests, each tagged with TraceTag.buildTag(). The static
 * setters for info provider and callback must be called before the first getInstance, because the
 * constructor hands their current values to the sender once. The debug flag, channel and
 * international flag are static and read at each call.
 */
package app.track;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.extra.TrackExtra;

import com.qualerel.car.track.TraceTag;

/**
 * 埋点数据收集
 */

public class Tracker {
    /***
     * 是否开启调试 默认false;
     */
    public static boolean debugEnabled;
    private static TrackInfoProvider infoProvider;
    private static TrackCallback callback;
    public static String channel;
    public static boolean isInternational = false;//判断是否国际

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static Tracker instance;
    private TrackEventSender eventSender;
    private boolean initialized = false;
    private String platform = "3";

    public static Tracker getInstance(Context context) {
        // The context passed on later calls is ignored once the instance exists.
        if (instance == null) {
            synchronized (Tracker.class) {
                if (instance == null) {
                    if (debugEnabled) {
                        Log.v("Track", "Track instance");
                    }
                    instance = new Tracker(context);
                }
            }
        }
        return instance;
    }

    public static void setInfoProvider(TrackInfoProvider infoProvider) {
        Tracker.infoProvider = infoProvider;
    }

    public static void setDebug(boolean enable) {
        Tracker.debugEnabled = enable;
    }

    public static void setCallback(TrackCallback callback) {
        Tracker.callback = callback;
    }


    public static void setDeviceIdProvider(DeviceIdProvider provider) {
        TrackUtils.setDeviceIdProvider(provider);
    }

    //------------------------------------------------------------
    private Tracker(Context context) {
        // The application context is stored, so the sender does not hold an Activity.
        eventSender = new TrackEventSender(context.getApplicationContext(), infoProvider, callback);
    }

    /**
     * Tracking事件
     *
     * @param cg          事件种类
     * @param act         事件动作
     * @param lb          事件标签
     * @param curPageName 当前页面名称
     */
    public void trackEvent(String cg, String act, String lb, String vl, String curPageName, String realeventid) {
        String tag = TraceTag.buildTag();
        eventSender.sendEvent(tag, cg, act, lb, vl, curPageName, realeventid);
    }


    /**
     * 页面tracking数据，cg 与 act 为空
     * 以activity.getClass().getSimpleName()作为页面地址
     */
    public void trackPage(Activity activity, String rcid, String rcity, String expandfield) {
        // Passes "" for cg and act; the sender then sends an empty "cg" and leaves out "act".
        trackPageWithName(activity, "", "", rcid, rcity, expandfield);
    }

    /**
     * 页面tracking数据
     * 以activity.getClass().getSimpleName()作为页面地址
     */
    public void trackPageCustom(Activity activity, String cg, String act, String rcid, String rcity) {
        trackPageWithName(activity, cg, act, rcid, rcity, null);
    }

    /**
     * 页面tracking数据
     */
    public void trackPageWithName(Activity activity, String cg, String act, String rcid, String rcity, String expandfield) {
        // A null activity yields an empty page name, which is still sent.
        String curPageName = activity == null ? "" : activity.getClass().getSimpleName();
        trackPageViewInternal(curPageName, cg, act, rcid, rcity, expandfield);
    }

    /**
     * 页面tracking数据
     */
    public void trackPageView(String curPageName, String cg, String act, String rcid, String rcity) {
        trackPageViewInternal(curPageName, cg, act, rcid, rcity, null);
    }

    /**
     * 页面tracking数据
     */
    public void trackPageViewInternal(String curPageName, String cg, String act, String rcid, String rcity, String expandfield) {
        String tag = TraceTag.buildTag();
        // Goes through sendEvent, not sendPageView: rcid is sent as "lb", rcity as "vl" and
        // expandfield as "realeventid". The sequence counter and previous page are not changed.
        eventSender.sendEvent(tag, cg, act, rcid, rcity, curPageName, expandfield);
    }

    /**
     * 资源数据
     */
    public void trackResource(String rcid, String tp, String pid, String desc) {
        String tag = TraceTag.buildTag();
        eventSender.sendResource(tag, pid, rcid, tp, desc);
    }

    public void trackPageSimple(String curPageName) {
        trackPageEx(curPageName, null, null);
    }

    public void trackPageEx(String curPageName, TrackExtra extra, String expandfield) {
        // Empty or null page names are dropped without sending anything.
        if (TextUtils.isEmpty(curPageName)) return;
        String tag = TraceTag.buildTag();
        if (extra == null) extra = new TrackExtra();
        // This is the only path that records a page view. It sends pv "", the static channel as
        // "tmz", and the extra's rcid and rcity.
        eventSender.sendPageView(curPageName, tag, isInternational, "", Tracker.channel, extra.rcid, extra.rcity, expandfield);
    }
}
