/*
 * Runs the logout inherited from LogoutCallback. Only on a successful result does it stop all
 * audio recording for the route's context and broadcast the logout intent.
 */
package com.mivazo.home.router

import com.obterix.audiorecord.AudioRecordManager
import com.mivazo.home.network.LogoutCallback
import com.mivazo.home.utils.getLogoutIntent
import actions.Action
import route.RouteContext
import args.ActionArgs

class LogoutAction : Action, LogoutCallback {

    override fun actEvent(invoker: RouteContext, data: ActionArgs) {
        logout {
            // On failure nothing is stopped or broadcast.
            if (it.isSuccess) {
                // 停止音频采集
                AudioRecordManager.getInstance().stopAll(invoker.context)
                invoker.context.apply {
                    sendBroadcast(getLogoutIntent())
                }
            }
        }
    }

    /**
     * Both overrides only delegate to the LogoutCallback defaults.
     */
    override fun logoutSuccess(callback: (Result<Unit>) -> Unit) {
        super.logoutSuccess(callback)
    }

    override fun logout(callback: (Result<Unit>) -> Unit) {
        super.logout(callback)
    }
}
