/*
 * Launches a WeChat mini program from a route action by reading the target from the action's
 * extras and sending a launch request through the WeChat SDK.
 */
package com.obterix.cardriver.wxapi

import android.content.Context
import args.ActionArgs
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.qualerel.urlroute.core.action.ContextAction

class OpenWxMiniProgramAction : ContextAction() {

    override fun actEvent(context: Context?, args: ActionArgs?) {
        // A null context or null args makes the call do nothing, and no request is sent.
        context?.run {
            val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER")
            args?.run {
                val argsBundle = args.getExtras()
                val path = argsBundle.getString("path")
                // A missing userName extra falls back to the built-in default, while path is
                // passed on as-is and may be null.
                val userName = argsBundle.getString("userName") ?: "MINI_PROGRAM_USERNAME_PLACEHOLDER"

                val request = WXLaunchMiniProgram.Req()
                request.userName = userName
                request.path = path
                request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                wxApi.sendReq(request)
            }
        }
    }
}
