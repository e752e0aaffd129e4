/*
 * Handles WeChat SDK request and response callbacks, singling out mini program launches by type.
 */
package com.obterix.cardriver.wxapi

import android.app.Activity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onReq(req: BaseReq?) {
        // Null requests are ignored.
        req?.run {
            if (req is WXLaunchMiniProgram.Req) {
            }
        }
    }

    override fun onResp(resp: BaseResp?) {
        // 微信启动小程序的返回
        resp?.run {
            // This type check guards the cast below, because a response for any other command
            // would make the cast throw ClassCastException.
            if (this.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                val response = resp as WXLaunchMiniProgram.Resp // 微信小程序返回的参数对象，可以获取微信小程序传回的内容。
            }
        }
    }
}
