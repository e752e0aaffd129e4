/*
 * Logs the driver out and wipes stored login data. logout reads the stored driver id, phone and
 * token, and clears state at once if any is missing. Otherwise it sends a LogoutRequestBody and
 * clears state only when the server reports success. clearLoginState ends the IM session, clears
 * the push alias, resets the stored keys and then gives block a success.
 */
package com.mivazo.home.network

import android.widget.Toast
import com.mivazo.home.network.reqbody.LogoutRequestBody
import com.mivazo.home.utils.invokeWithResult
import com.qualerel.car.im.InstantMessagingSdk
import com.zentafen.appconfig.AppKit
import prefs.SpHelper
import push.PushManager
import util2.StringUtil

/**
 * Anything thrown here, even while reading prefs or building the request, is caught and still
 * clears local state.
 */
fun logout(callback: LogoutCallback, block: (Result<Unit>) -> Unit) {
  try {
    val driverId: String = SpHelper.getInstance().getString("driver_id", "")
    val driverName: String = SpHelper.getInstance().getString("driver_name", "")
    val driverTel: String = SpHelper.getInstance().getString("driver_tel", "")
    val token: String = SpHelper.getInstance().getString("token", "")
    val vCode = SpHelper.getInstance().getString("v_code", "")
    // With no id, phone or token there is no session to end on the server, so local data is
    // cleared without a request.
    if (StringUtil.isEmpty(driverId) || StringUtil.isEmpty(driverTel) || StringUtil.isEmpty(token)) {
      callback.logoutSuccess(block)
    } else {
      val body = LogoutRequestBody(driverId, driverName, driverTel, token, vCode)
      NetworkController.getInstanceLazy().logout(body, object : NetworkController.BeanCallBack<Boolean> {
        // The Boolean result is ignored, so a false or null success still clears local state.
        override fun onSuccess(result: Boolean?) {
          callback.logoutSuccess(block)
        }

        // Here logoutSuccess is not called, so stored login data remains and block receives a failure.
        override fun onError(code: Int, message: String?) {
          Toast.makeText(AppKit.get(), message ?: "登出失败，请稍后重试！", Toast.LENGTH_SHORT).show()
          block(Result.failure(Exception(message)))
        }
      })
    }
  } catch (e: Throwable) {
    callback.logoutSuccess(block)
  }
}

/**
 * 从本地清除与登录信息相关的数据
 */
fun clearLoginState(callback: LogoutCallback, block: (Result<Unit>) -> Unit) {
  InstantMessagingSdk.logoutIM()
  PushManager.getInstance().clearAlias()
  // The location keys are reset to "0.0" rather than an empty string.
  SpHelper.getInstance().putBoolean("is_login", false)
  SpHelper.getInstance().putBoolean("is_audit", false)
  SpHelper.getInstance().putString("token", "")
  SpHelper.getInstance().putString("driver_id", "")
  SpHelper.getInstance().putString("driver_tel", "")
  SpHelper.getInstance().putString("v_code", "")
  SpHelper.getInstance().putString("driver_name", "")
  SpHelper.getInstance().putString("user_info", "")
  SpHelper.getInstance().putString("id_card", "")
  SpHelper.getInstance().putString("current_lasted_longitude", "0.0")
  SpHelper.getInstance().putString("current_lasted_latitude", "0.0")
  SpHelper.getInstance().putString("upload_travel_path_order_no", "")
  // Block gets success only after every key above has been reset.
  block.invokeWithResult(Unit)
}
