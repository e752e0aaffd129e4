/*
 * Handles JPush SDK callbacks. Alias results lead to an alias rebind, while custom messages,
 * notification arrivals, notification opens and registration are wrapped in Serializable objects
 * and handed to PushSender inside an Intent under the "push_content" key. Each forwarded case uses
 * its own integer code (1000, 1001, 1002 and 2000), so the receiving side can tell them apart. The
 * remaining callbacks only log. The alias flow reads the phone number stored under "driver_tel"
 * through SpHelper and builds the alias "mt_driver_" plus that number.
 */
package com.mivazo.home.push.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.mivazo.home.push.event.PushEvent;
import com.mivazo.home.push.event.PushMessage;

import push.PushManager;
import push.PushSender;

import util2.AppLogger;

import prefs.SpHelper;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPush-Receiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        AppLogger.log("onAliasOperatorResult", "[onAliasOperatorResult]:" + jPushMessage);
        // Sequence 2011 is handled as the result of deleting the alias. The success and failure
        // branches do the same rebind, so a new setAlias call follows either outcome whenever a
        // phone number is stored. Sequences other than 2011 and 2010 are only logged.
        if (jPushMessage.getSequence() == 2011) {
            // 处理解绑回调
            if (jPushMessage.getErrorCode() == 0) {
                AppLogger.log("JPushBindAlias", "删除别名成功");
                String driverTel = SpHelper.getInstance().getString("driver_tel");
                // A null or empty number skips the bind, and only a log line is written.
                if (driverTel == null || driverTel.isEmpty()) {
                    AppLogger.log("JPushBindAlias", "手机号为空，无法绑定别名");
                } else {
                    // 生成别名
                    String alias = "mt_driver_" + driverTel;
                    // Example: a stored number 123 gives the alias mt_driver_123.
                    AppLogger.log("JPushBindAlias", "重新绑定别名alias=" + alias);
                    PushManager.getInstance().setAlias(alias);
                }
            } else {
                AppLogger.log("JPushBindAlias", "删除别名失败");
                String driverTel = SpHelper.getInstance().getString("driver_tel");
                if (driverTel == null || driverTel.isEmpty()) {
                    AppLogger.log("JPushBindAlias", "手机号为空，无法绑定别名");
                } else {
                    // 生成别名
                    String alias = "mt_driver_" + driverTel;
                    AppLogger.log("JPushBindAlias", "重新绑定别名alias=" + alias);
                    PushManager.getInstance().setAlias(alias);
                }
            }
        } else if (jPushMessage.getSequence() == 2010) {
            // Sequence 2010 is treated as a bind result and is only logged, so a failed bind is
            // not retried here.
            if (jPushMessage.getErrorCode() == 0) {
                AppLogger.log("JPushBindAlias", "别名绑定成功 alias=" + jPushMessage.getAlias());
            } else {
                AppLogger.log("JPushBindAlias", "别名绑定失败");
            }
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        AppLogger.log(TAG, "[onCheckTagOperatorResult]:" + jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        AppLogger.log(TAG, "[onCommandResult]:" + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        AppLogger.log(TAG, "[onConnected]:" + connected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        AppLogger.log(TAG, "[onMessage]:" + customMessage);
        // The CustomMessage title, message and extra map to the PushMessage title, content and
        // extras.
        PushMessage message = new PushMessage(customMessage.title, customMessage.message, customMessage.extra);
        Intent intent = new Intent();
        intent.putExtra("push_content", message);
        // Code 1000 marks a custom in-app message, while the two notification callbacks use 1001
        // and 1002.
        PushSender.broadcastPushType(context, intent, 1000);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        AppLogger.log(TAG, "[onMobileNumberOperatorResult]:" + jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // Reads the clicked button's value from the notification-action extras key and only logs
        // it.
        AppLogger.log(TAG, "[onMultiActionClicked] 用户点击了通知栏上的按钮:" + intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA"));
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        AppLogger.log(TAG, "[onNotifyMessageArrived]:" + message);
        PushMessage message2 = new PushMessage(message.notificationTitle, message.notificationContent, message.notificationExtras);
        Intent intent = new Intent();
        intent.putExtra("push_content", message2);
        // Code 1001 marks a notification that has arrived, as opposed to 1002 for one the user
        // opened.
        PushSender.broadcastPushType(context, intent, 1001);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        AppLogger.log(TAG, "[onNotifyMessageDismiss]:" + message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        AppLogger.log(TAG, "[onNotifyMessageOpened]:" + message);
        PushMessage message2 = new PushMessage(message.notificationTitle, message.notificationContent, message.notificationExtras);
        Intent intent = new Intent();
        intent.putExtra("push_content", message2);
        // Carries the same payload as the arrival case, but code 1002 marks the opened case.
        PushSender.broadcastPushType(context, intent, 1002);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        AppLogger.log(TAG, "[onRegister]:" + registrationId);
        // The registration id is forwarded as a PushEvent with channel "JPush" through
        // broadcastPush, not broadcastPushType, under code 2000.
        PushEvent event = new PushEvent("JPush", registrationId);
        Intent intent = new Intent();
        intent.putExtra("push_content", event);
        PushSender.broadcastPush(context, intent, 2000);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        AppLogger.log("onTagOperatorResult", "[onTagOperatorResult]:" + jPushMessage);
    }
}
