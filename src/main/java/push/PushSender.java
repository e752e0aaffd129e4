/*
 * Turns a caller's Intent into a broadcast inside the app: each method sets the action and type
 * extra that PushReceiver reads, limits delivery to the sender's own package and sends it. The two
 * methods have identical bodies, so either one works for any push type.
 */
package push;

import android.content.Context;
import android.content.Intent;

/**
 * 推送发送类，把推送内容以应用内广播的形式发给推送接收器；
 */
public class PushSender {
    /**
     * 发一个推送广播，并带上推送类型；
     * context或intent为空时不发送
     *
     * @param context
     * @param intent  携带推送内容的Intent
     */
    public static void broadcastPush(Context context, Intent intent, int eventType) {
        // A null context or intent makes this a no-op. Otherwise the passed intent is changed in
        // place, and any action, package or type extra it already had is overwritten.
        if (null == context || null == intent) {
            return;
        }
        intent.setAction("action.com.obterix.cardriver.push");
        // Restricting the intent to this package means only receivers inside the same app get the
        // broadcast.
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.obterix.cardriver.push.event.KEY_PUSH_TYPE", eventType);
        context.sendBroadcast(intent);
    }

    /**
     * 发一个推送广播，并带上推送类型；
     * context或intent为空时不发送
     *
     * @param context
     * @param intent  携带推送内容的Intent
     */
    public static void broadcastPushType(Context context, Intent intent, int pushType) {
        if (null == context || null == intent) {
            return;
        }
        intent.setAction("action.com.obterix.cardriver.push");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.obterix.cardriver.push.event.KEY_PUSH_TYPE", pushType);

        context.sendBroadcast(intent);
    }
}
