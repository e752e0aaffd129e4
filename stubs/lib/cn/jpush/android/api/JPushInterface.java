/*
 * Stand-in for the JPush SDK's entry point (not served): registration and alias calls go to the
 * PushHost stand-in, which answers through the app's receiver as JPush does.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.PushHost;

public class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        PushHost.register(context);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        PushHost.bindAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        PushHost.bindAlias(context, sequence, null);
    }

    /** The launcher badge: there is no launcher here. */
    public static void setBadgeNumber(Context context, int number) {
    }
}
