/*
 * Stand-in for the JPush SDK's receiver base class (not served): it turns the broadcasts of the
 * PushHost stand-in into the callbacks the app overrides.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PushHost.ACTION.equals(intent.getAction())) {
            return;
        }
        Serializable payload = intent.getSerializableExtra(PushHost.PAYLOAD);
        switch (String.valueOf(intent.getStringExtra(PushHost.KIND))) {
            case "register":
                onRegister(context, (String) payload);
                break;
            case "alias":
                onAliasOperatorResult(context, (JPushMessage) payload);
                break;
            case "message":
                onMessage(context, (CustomMessage) payload);
                break;
            case "arrived":
                onNotifyMessageArrived(context, (NotificationMessage) payload);
                break;
            case "opened":
                onNotifyMessageOpened(context, (NotificationMessage) payload);
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
