/*
 * Handles broadcasts whose action equals the account login action; a null action never matches.
 */
package com.mivazo.home.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LoginReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action.equals("account.intent.action.LOGIN")) {
        }
    }
}
