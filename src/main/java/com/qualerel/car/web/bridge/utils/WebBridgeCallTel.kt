/*
 * Handles a web bridge call that opens the phone dialer with a number supplied by the page. call
 * forwards to callTell and never replies through the callback.
 */
package com.qualerel.car.web.bridge.utils

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import app.display.ToastCompat

import bridge.BaseBridgeHandler
import bridge.BridgeCallback

import com.qualerel.car.web.R
import com.qualerel.car.web.bridge.entity.CallTelParamsObject
import com.qualerel.simplebridge.base.H5CallContentWrapper

class WebBridgeCallTel : BaseBridgeHandler() {
    private fun callTell(h5CallContent: H5CallContentWrapper) {
        try {
            val callTelParamsObject = h5CallContent
                .getH5CallContentObject(CallTelParamsObject::class.java)
                .param
            val mobile = callTelParamsObject?.phone
            // A null or empty phone field does nothing and shows no toast.
            if (!TextUtils.isEmpty(mobile)) {
                // The scheme is added only when it is missing, so "12345" becomes "tel:12345" and
                // "tel:12345" passes unchanged. ACTION_DIAL only fills in the dialer.
                val s = if (!mobile!!.startsWith("tel:")) "tel:$mobile" else mobile
                val intent1 = Intent(Intent.ACTION_DIAL, Uri.parse(s))
                env.context.startActivity(intent1)
            }
        } catch (e: Exception) {
            // Any exception from parsing the parameters or starting the activity ends in this
            // error toast.
            ToastCompat.show2(env.context.getString(R.string.err_phone_tip), env.context)
        }
    }

    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        callTell(h5CallContent)
    }
}
