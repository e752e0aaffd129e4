/*
 * A base broadcast receiver that accepts only intents carrying the push action that PushSender
 * sets, and dispatches them by the integer push-type extra to one of four abstract handlers. For
 * the three message types the push_content extra is cast to PushMessage, and for the event type it
 * is cast to PushEvent. Subclasses supply the handlers.
 */
package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivazo.home.push.event.PushEvent;
import com.mivazo.home.push.event.PushMessage;

/**
 * 自定义消息推送接收器
 * <p>
 * 按推送类型分发的消息有：
 * <p>
 * 1.普通消息
 * 2.通知被打开
 * 3.自定义消息
 * 4.其他事件
 */
public abstract class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null intents and intents with any other action are ignored silently.
        if (intent == null) {
            return;
        }
        if (!"action.com.obterix.cardriver.push".equals(intent.getAction())) {
            return;
        }
        // A missing type extra reads as 0 and falls to default, where it is dropped, as is any
        // value other than 1000, 1001, 1002 or 2000.
        switch (intent.getIntExtra("com.obterix.cardriver.push.event.KEY_PUSH_TYPE", 0)) {
            case 1000:
                //接收到普通消息
                onMessageReceived(context, (PushMessage) intent.getSerializableExtra("push_content"));
                break;
            case 1001:
                //用户打开了通知
                onNotificationOpened(context, (PushMessage) intent.getSerializableExtra("push_content"));
                break;
            case 1002:
                //接收到自定义消息
                onCustomMessage(context, (PushMessage) intent.getSerializableExtra("push_content"));
                break;
            case 2000:
                //接收到其他事件
                onEventReceived(context, (PushEvent) intent.getSerializableExtra("push_content"));
                break;
            default:
                break;
        }

    }

    /**
     * 收到自定义消息
     *
     * @param context
     * @param message 消息体
     */
    public abstract void onCustomMessage(Context context, PushMessage message);

    /**
     * 收到普通消息
     */
    public abstract void onMessageReceived(Context context, PushMessage message);

    /**
     * 用户打开了通知消息
     */
    public abstract void onNotificationOpened(Context context, PushMessage message);


    /**
     * 收到其他事件
     */
    public abstract void onEventReceived(Context context, PushEvent pushEvent);
}
