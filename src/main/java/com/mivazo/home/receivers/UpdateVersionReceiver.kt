/*
 * On the update broadcast, passes the sender's "versionInfo" string extra, in a fresh bundle, to
 * the update/version route.
 */
package com.mivazo.home.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import router.RouterNavigator

class UpdateVersionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action.equals("account.intent.action.MT_UPDATE")) {
            val bundle = Bundle()
            // If the extra is missing, getStringExtra returns null, and null is stored under
            // "versionInfo".
            bundle.putString("versionInfo", intent.getStringExtra("versionInfo"))
            RouterNavigator.create("update", "version").withExtras(bundle).start(context)
        }
    }
}
