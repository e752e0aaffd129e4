/*
 * Stand-in for the JPush push service (its SDK is not served and its service is a host that can't
 * be had here). It keeps this device's registration id and alias, and delivers to the app's JPush
 * receiver the way JPush does: a broadcast to the receiver the manifest declares for
 * cn.jpush.android.intent.RECEIVE_MESSAGE. Tests and runs push with deliverMessage (a custom
 * message), deliverNotification (a notification arrives) and openNotification (the user opens it).
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.UUID;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public final class PushHost {
    static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String KIND = "cn.jpush.android.KIND";
    static final String PAYLOAD = "cn.jpush.android.PAYLOAD";

    private PushHost() {
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("jpush_host", Context.MODE_PRIVATE);
    }

    /** Registers the device once and tells the receiver its registration id. */
    public static void register(Context context) {
        String id = store(context).getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            store(context).edit().putString("registration_id", id).apply();
        }
        deliver(context, "register", id);
    }

    /** Binds the alias (null: deletes it) and reports the result under the caller's sequence. */
    public static void bindAlias(Context context, int sequence, String alias) {
        if (context == null) {
            return;
        }
        store(context).edit().putString("alias", alias).apply();
        deliver(context, "alias", new JPushMessage(sequence, 0, alias));
    }

    /** The alias this device is bound to, or null. */
    public static String alias(Context context) {
        return store(context).getString("alias", null);
    }

    public static void deliverMessage(Context context, String title, String message, String extra) {
        CustomMessage m = new CustomMessage();
        m.title = title;
        m.message = message;
        m.extra = extra;
        deliver(context, "message", m);
    }

    public static void deliverNotification(Context context, String title, String content, String extras) {
        deliver(context, "arrived", new NotificationMessage(title, content, extras));
    }

    public static void openNotification(Context context, String title, String content, String extras) {
        deliver(context, "opened", new NotificationMessage(title, content, extras));
    }

    private static void deliver(Context context, String kind, Serializable payload) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(KIND, kind);
        intent.putExtra(PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}
