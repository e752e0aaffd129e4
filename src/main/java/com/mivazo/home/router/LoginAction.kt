/*
 * A route action that opens LoginActivity unless the "is_login" preference is already true.
 */
package com.mivazo.home.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mivazo.home.account.LoginActivity
import com.qualerel.urlroute.core.action.ContextAction
import prefs.SpHelper
import args.ActionArgs

class LoginAction : ContextAction() {
    override fun actEvent(context: Context, data: ActionArgs) {
        if (SpHelper.getInstance()
                .getBoolean("is_login")
        ) return
        val intent = Intent()
        intent.setClass(context, LoginActivity::class.java)
        // A non-Activity context must start an activity with FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK
        // also drops whatever was already in that task.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } else {
            // An Activity caller gets a result back, using the request code from
            // removeRequestCode(data, -1).
            context.startActivityForResult(
                intent,
                removeRequestCode(data, -1)
            )
        }
    }
}
