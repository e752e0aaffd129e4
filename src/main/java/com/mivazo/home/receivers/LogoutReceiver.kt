/*
 * On the logout broadcast, reads the persisted "exitApp" flag. If it is set, the flag is cleared
 * and every task of the app is finished. Otherwise the account/login route is opened.
 */
package com.mivazo.home.receivers

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zentafen.appconfig.AppKit
import prefs.SpHelper
import router.RouterNavigator

class LogoutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action.equals("account.intent.action.LOGOUT")) {
            // 有退出标记时结束所有任务，否则跳转登录页
            if (SpHelper.getInstance().getBoolean("exitApp")) {
                finishAllTasks()
            } else {
                RouterNavigator.create("account", "login").start(context)
            }
        }
    }

    /**
     * 移除所有task
     */
    private fun finishAllTasks() {
        // 清除退出标记
        SpHelper.getInstance().putBoolean("exitApp", false)
        val am =
            AppKit.get().applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // appTasks lists only this app's own tasks, so finishAndRemoveTask ends each of them and
        // removes it from recents.
        val appTaskList = am.appTasks
        for (task in appTaskList) {
            task.finishAndRemoveTask()
        }
    }
}
