/*
 * Serves stored account data to Flutter over a method channel. onMethodCall stores the call's
 * Result in the shared result field, then dispatches by method name to a helper that reads a key
 * from SpHelper, mostly the JSON text under "user_info", and answers through that field. This
 * means each helper must answer synchronously, before the next call replaces the field. Missing
 * stored text or a missing JSON field is answered with an empty string, not an error.
 * changeVehicleNo is the only path that writes: it rewrites one field inside the stored user_info
 * JSON.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import org.json.JSONObject
import prefs.SpHelper
import security.AesCipher as PasswordEncryptor
import util2.DesUtil as DESUtil

class AccountPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  private lateinit var pluginBinding : FlutterPlugin.FlutterPluginBinding
  private lateinit var activity: Activity
  private lateinit var context: Context
  /**
   * Holds the Result of the most recent call, and every helper replies through it. Because it is
   * lateinit, a helper run before any onMethodCall would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var result: MethodChannel.Result
  /**
   * The Flutter side must open a MethodChannel with this same name for its calls to reach this
   * handler.
   */
  private val channelName = "com.tmt.app/account"

  // ****************************************************************************************

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    pluginBinding = flutterPluginBinding
    context = flutterPluginBinding.applicationContext
    val channel = MethodChannel(flutterPluginBinding.binaryMessenger, channelName)
    // The channel is not kept in a field, so this handler stays registered for as long as the
    // messenger holds it.
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    // This must be set before dispatch because the helpers take no Result parameter and read this
    // field instead.
    this.result = result
    when (call.method) {
      "vehicleNo" -> {
        sendVehicleNo()
      }
      "idCard" -> {
        sendEncryptedIdCard()
      }
      "phoneNumber" -> {
        sendDriverTel()
      }
      "securityToken" -> {
        sendToken()
      }
      "supplierCd" -> {
        sendSupplierCd()
      }
      "driverId" -> {
        sendDriverId()
      }
      "loginPasswordEncrypt" -> {
        val password = call.argument<String>("password")
        sendEncryptedLoginPassword(password)
      }
      "driverName" -> {
        sendDriverName()
      }
      "withdrawalPasswordEncrypt" -> {
        val password = call.argument<String>("password")
        sendEncryptedWithdrawalPassword(password)
      }
      "currentCityName" -> {
        sendCurrentCity()
      }
      "accountInfo" -> {
        sendAccountInfo()
      }
      "changeVehicleNo" -> {
        val vehicleNo = call.argument<String>("vehicleNo")
        // A null or empty vehicleNo answers null without touching storage; return
        // result.success(null) both answers and leaves the branch.
        if (vehicleNo.isNullOrEmpty()) return result.success(null)
        // When no user_info is stored, the update does nothing, yet the call below still answers
        // null.
        updateVehicleNo(vehicleNo)
        result.success(null)
      }
      "isLogin" -> {
        sendLoginStatus()
      }
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

  }

  // ****************************************************************************************

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }

  override fun onDetachedFromActivity() {

  }

  // ****************************************************************************************

  private fun sendVehicleNo() {
    val accountStr: String = SpHelper.getInstance().getString("user_info")
    if (accountStr.isEmpty()) {
      result.success("")
    } else {
      // Malformed stored text makes the JSONObject constructor throw JSONException, which is not
      // caught anywhere in onMethodCall.
      val account = JSONObject(accountStr)
      if (account.has("vehicleNo")) {
        // get returns the raw JSON value, so a numeric vehicleNo reaches Flutter as a number; the
        // same holds for name, supplierCd and driverTel below.
        result.success(account.get("vehicleNo"))
      } else {
        result.success("")
      }
    }
  }

  private fun sendToken() {
    val token: String = SpHelper.getInstance().getString("token")
    result.success(token)
  }

  private fun sendDriverId() {
    val accountStr: String = SpHelper.getInstance().getString("user_info")
    if (accountStr.isEmpty()) {
      result.success("")
    } else {
      val account = JSONObject(accountStr)
      if (account.has("driverId")) {
        // Only driverId is converted with toString, so a stored 42 is answered as the string "42".
        result.success(account.get("driverId").toString())
      } else {
        result.success("")
      }
    }
  }

  private fun sendDriverName() {
    val accountStr: String = SpHelper.getInstance().getString("user_info")
    if (accountStr.isEmpty()) {
      result.success("")
    } else {
      val account = JSONObject(accountStr)
      if (account.has("driverName")) {
        result.success(account.get("driverName"))
      } else {
        result.success("")
      }
    }
  }

  private fun sendSupplierCd() {
    val accountStr: String = SpHelper.getInstance().getString("user_info")
    if (accountStr.isEmpty()) {
      result.success("")
    } else {
      val account = JSONObject(accountStr)
      if (account.has("supplierCd")) {
        result.success(account.get("supplierCd"))
      } else {
        result.success("")
      }
    }
  }

  private fun sendDriverTel() {
    val accountStr: String = SpHelper.getInstance().getString("user_info")
    if (accountStr.isEmpty()) {
      result.success("")
    } else {
      val account = JSONObject(accountStr)
      if (account.has("driverTel")) {
        result.success(account.get("driverTel"))
      } else {
        result.success("")
      }
    }
  }

  private fun sendEncryptedIdCard() {
    val encrypted: String = SpHelper.getInstance().getString("id_card")
    if (encrypted.isEmpty()) {
      result.success("")
    } else {
      // The stored id_card text is decrypted with DESUtil's encryptKey, and the clear text is what
      // Flutter receives.
      val clear = DESUtil.decrypt(encrypted, DESUtil.encryptKey)
      result.success(clear)
    }
  }

  private fun sendEncryptedLoginPassword(password: String?) {
    // A missing password argument is answered with an empty string, not an error.
    password ?: run {
      result.success("")
      return
    }
    // The login password goes through DESUtil with encryptKey, while the withdrawal password below
    // goes through PasswordEncryptor, so the two give different outputs for the same input.
    val encrypted: String = DESUtil.encrypt(password, DESUtil.encryptKey)
    result.success(encrypted)
  }

  private fun sendEncryptedWithdrawalPassword(password: String?) {
    password ?: run {
      result.success("")
      return
    }
    val encrypted: String = PasswordEncryptor.encrypt(password)
    result.success(encrypted)
  }

  private fun sendCurrentCity() {
    val city: String = SpHelper.getInstance().getString("current_city")
    if (city.isEmpty()) {
      result.success("")
    } else {
      result.success(city)
    }
  }

  private fun sendAccountInfo() {
    val accountStr: String = SpHelper.getInstance().getString("user_info")
    // The raw user_info text is answered unparsed, including when it is empty.
    result.success(accountStr)
  }

  private fun sendLoginStatus() {
    val isLogin = SpHelper.getInstance().getBoolean("is_login")
    result.success(isLogin)
  }

  private fun updateVehicleNo(vehicleNo: String) {
    val accountStr: String = SpHelper.getInstance().getString("user_info")
    // With no stored account, the new vehicle number is dropped rather than used to start a new
    // record.
    if (accountStr.isEmpty()) return
    val account = JSONObject(accountStr)
    account.put("vehicleNo", vehicleNo)
    // The whole object is written back, so every other field of user_info is kept.
    SpHelper.getInstance().putString("user_info", account.toString())
  }
}
