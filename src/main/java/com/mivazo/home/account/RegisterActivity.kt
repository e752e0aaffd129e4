/*
 * Drives a phone-number registration screen: the user enters a phone number, requests an SMS code,
 * types that code and an optional invite code, accepts the agreement and submits. A successful
 * register call opens a verification screen under request code 1002, and its JSON reply comes back
 * through onActivityResult. That handler stores login data in SpHelper, AppCache and SessionState,
 * then routes to the audit screen and finishes. The flags phoneValid, codeValid and countingDown
 * are shared by the text watchers and click handlers, and they decide when the send and register
 * buttons are enabled. SendCodeTimer throttles resending and is cancelled on send failure, after
 * any register reply and on destroy.
 */
package com.mivazo.home.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.entity.account.UserInfo
import com.mivazo.home.network.NetworkController
import com.mivazo.home.network.reqbody.RegisterRequestBody
import com.mivazo.home.router.RouteUrlBuilder
import com.mivazo.home.utils.AnalyticsTracker
import com.mivazo.home.utils.AppCache
import com.mivazo.home.utils.SessionState
import json.JsonParser
import router.RouterNavigator
import org.json.JSONObject
import app.widget.PhoneChangeListener
import app.widget.PhoneTextWatcher
import prefs.SpHelper
import util2.StatusBarHelper
import app.track.Tracker
import java.util.HashMap

class RegisterActivity : BaseActivity(), View.OnClickListener {
    /**
     * Written by the text watchers and read together to gate the buttons; inviteCodeValid is
     * tracked but does not enter either button rule.
     */
    private var phoneValid = false
    private var codeValid = false
    private var inviteCodeValid = false

    /**
     * Runs a fixed 59-second window; countDownInterval only sets the tick rate, and onFinish
     * re-enables sending through resetSendCodeButton.
     */
    private inner class SendCodeTimer(countDownInterval: Long) : CountDownTimer(59000L, countDownInterval) {
        override fun onFinish() {
            resetSendCodeButton()
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up to whole seconds, so 58,400 ms left shows 1 + 58 = 59 and 400 ms left
            // shows 1.
            sendCodeBtn.text = (1 + millisUntilFinished / 1000).toString() + "秒后可重发"
        }
    }

    private val phoneWatcher = PhoneTextWatcher()
    /**
     * A single timer is reused for every send, so start() after cancel() begins a fresh 59-second
     * window.
     */
    private val countDown = SendCodeTimer(1000)
    /**
     * True from a send tap until resetSendCodeButton runs; it keeps phone edits from re-enabling
     * the send button mid-countdown.
     */
    private var countingDown = false
    private lateinit var editPhone: EditText
    private lateinit var editCode: EditText
    private lateinit var sendCodeBtn: TextView
    private lateinit var editInviteCode: EditText
    private lateinit var checkbox: CheckBox
    private lateinit var tvPrivacy: TextView
    private lateinit var registerBtn: TextView
    private lateinit var toLoginBtn: TextView

    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    override fun init() {
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightMode(this, true)
        initView()
        bindTextWatchers()
    }

    /**
     * Every phone number sent to the server or the next screen goes through
     * phoneWatcher.stripSeparators, so the formatting the watcher shows in the field is removed
     * first.
     */
    private fun currentPhoneNumber(): String = phoneWatcher.stripSeparators(editPhone.text.toString())

    private fun reportEvent(actionName: String) {
        val jsonObject = JSONObject()

        // Only the register-click event carries the invite code; other actions send an empty JSON
        // object.
        if ("注册-点击" == actionName) {
            jsonObject.put("InviteCode", editInviteCode.text.toString())
        }

        // The safe call skips tracking entirely if no tracker instance is available.
        AnalyticsTracker.getInstance()?.trackEvent(
            this, actionName,
            "注册", jsonObject.toString()
        )
    }

    private fun initView() {
        editPhone = findViewById(R.id.editPhone)
        editCode = findViewById(R.id.editCode)
        sendCodeBtn = findViewById(R.id.tvSend)
        sendCodeBtn.setOnClickListener(this)
        editInviteCode = findViewById(R.id.editInviteCode)
        checkbox = findViewById(R.id.checkbox)
        tvPrivacy = findViewById(R.id.tvPrivacy)
        registerBtn = findViewById(R.id.tvRegister)
        registerBtn.setOnClickListener(this)
        toLoginBtn = findViewById(R.id.tvGoLogin)
        toLoginBtn.setOnClickListener(this)

        sendCodeBtn.text = "发送验证码"
        // Both buttons start disabled and are only enabled later by the watchers in
        // bindTextWatchers.
        sendCodeBtn.isEnabled = false
        registerBtn.isEnabled = false

        val source = "我已阅读并同意《服务协议及隐私政策》"
        val style = SpannableStringBuilder()
        style.append(source)

        // Tapping the leading text toggles the agreement checkbox
        val clickNotifySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                checkbox.isChecked = !checkbox.isChecked
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        val clickPrivacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        // Offsets index into source: 0 to 6 covers the first six characters of the lead-in text.
        style.setSpan(clickNotifySpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 7 to 18 covers the bracketed agreement title, brackets included, ending at the string's
        // last character; the colour span below uses the same range.
        style.setSpan(clickPrivacySpan, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(
            ForegroundColorSpan(Color.parseColor("#6554E0")), 7, 18,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A transparent highlight stops the tapped span from drawing a coloured box.
        tvPrivacy.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacy.text = style
    }

    /**
     * Starting the countdown and disabling the button happen in onClick before this call, so on
     * error both must be undone here.
     */
    private fun requestVerifyCode() {
        val phone = currentPhoneNumber()
        NetworkController.getInstanceLazy().sendSmsCode(
            phone, object : NetworkController.BeanCallBack<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    showToast("验证码发送成功!")
                    editCode.requestFocus()
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    showToast(errorMsg ?: "请求失败，请稍后重试!")
                    countDown.cancel()
                    resetSendCodeButton()
                }
            })
    }

    /**
     * Reads the invite code field but passes it under the key "vcode"; the reply to this screen
     * arrives in onActivityResult under request code 1002.
     */
    private fun startVerifyActivity() {
        val verifyMobile = currentPhoneNumber()
        val code = editInviteCode.text.toString()

        val bundle = Bundle()
        bundle.putString("mobile", verifyMobile)
        bundle.putString("vcode", code)

        RouterNavigator.fromUrl(RouteUrlBuilder.instance.driverEntryUrl())
            .withRequestCode(1002).withExtras(bundle).navigate(this)
    }

    private fun openPrivacyPolicy() {
        val bundle = Bundle()
        bundle.putString("title", "服务协议及隐私政策")
        bundle.putString("jumpUrl", RouteUrlBuilder.instance.appRulerUrl())
        RouterNavigator.fromPath("web", "html").withExtras(bundle).navigate(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the 1002 reply with RESULT_OK, non-null data and a non-empty "data_callback" string
        // is handled; any other reply is ignored and nothing is stored.
        if (requestCode == 1002 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                val callbackJson = data.getStringExtra("data_callback")
                if (!callbackJson.isNullOrEmpty()) {
                    try {
                        val jsonObject = JSONObject(callbackJson)
                        // The opt getters never throw on missing keys: absent strings become
                        // empty, driverId becomes 0 and status becomes 0.
                        val securityToken = jsonObject.optString("securityToken")
                        val driverId = jsonObject.optLong("driverId")
                        val supplierCd = jsonObject.optString("supplierCd")
                        val driverName = jsonObject.optString("driverName")
                        val driverTel = jsonObject.optString("driverTel")
                        val vcode = jsonObject.optString("vcode")
                        val status = jsonObject.optInt("status")

                        val userInfoMap = HashMap<String, Any?>()
                        userInfoMap["securityToken"] = securityToken
                        userInfoMap["driverId"] = driverId
                        userInfoMap["supplierCd"] = supplierCd
                        userInfoMap["driverName"] = driverName
                        userInfoMap["driverTel"] = driverTel
                        userInfoMap["vcode"] = vcode
                        userInfoMap["status"] = status

                        // The same fields are serialized once and then both stored as "user_info"
                        // and parsed back into UserInfo, so the two copies match.
                        val userInfoJson = JsonParser.getInstance().toJson(userInfoMap)
                        saveLoginInfo(
                            status, securityToken, driverId, driverTel, driverName,
                            supplierCd, vcode, userInfoJson
                        )
                    } catch (throwable: Throwable) {
                        // A malformed callback is logged and dropped, so the user stays on this
                        // screen with nothing saved.
                        throwable.printStackTrace()
                    }
                }
            }
        }
    }

    @Suppress("LongParameterList")
    private fun saveLoginInfo(
        status: Int,
        securityToken: String,
        driverId: Long,
        driverTel: String,
        driverName: String,
        supplierCd: String,
        vcode: String,
        userInfoJson: String
    ) {
        // Marks the session as logged in before any routing, so the next screen sees the stored
        // token and ids.
        SpHelper.getInstance().putBoolean("is_login", true)
        // Only status 1 counts as audited; a missing status parses to 0 and stores false.
        SpHelper.getInstance().putBoolean("is_audit", 1 == status)
        SpHelper.getInstance().putString("token", securityToken)
        SpHelper.getInstance().putString("driver_id", driverId.toString())
        SpHelper.getInstance().putString("driver_tel", driverTel)
        // The value stored under "v_code" is supplierCd, not the vcode parameter.
        SpHelper.getInstance().putString("v_code", supplierCd)
        SpHelper.getInstance().putString("driver_name", driverName)
        SpHelper.getInstance().putString("user_info", userInfoJson)

        AppCache.getInstance().setSupplierCd(supplierCd)
        AppCache.getInstance().setLoginName(driverTel)
        AppCache.getInstance().setDriverId(driverId.toString())
        val userInfo = JsonParser.getInstance().fromJson(userInfoJson, UserInfo::class.java)
        SessionState.getInstance().setUserInfo(userInfo)

        // Finishing after navigation removes registration from the back stack.
        RouterNavigator.fromUrl(RouteUrlBuilder.instance.driverAuditUrl()).navigate(this)
        finish()
    }

    private fun submitRegister() {
        // The agreement check happens before any network call, so nothing is sent until the box is
        // ticked.
        if (!checkbox.isChecked) {
            showToast("请先同意隐私协议后再注册！")
            return
        }

        NetworkController.getInstanceLazy().register(
            RegisterRequestBody(
                currentPhoneNumber(), editCode.text.toString(), editInviteCode.text.toString()
            ), object : NetworkController.BeanCallBack<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    startVerifyActivity()
                    // On success the countdown is stopped and sending re-enabled after the
                    // verification screen is opened.
                    countDown.cancel()
                    resetSendCodeButton()
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    countDown.cancel()
                    resetSendCodeButton()
                    showToast(errorMsg ?: "请求失败，请稍后重试!")
                }
            })
        // Fires as soon as the request is dispatched, before its result, so the event is logged
        // whether registration succeeds or fails.
        reportEvent("注册-点击")
    }

    /**
     * Enables the button without rechecking phoneValid, so it can be tapped even if the number has
     * since become invalid.
     */
    private fun resetSendCodeButton() {
        countingDown = false
        sendCodeBtn.text = "发送验证码"
        sendCodeBtn.isEnabled = true
    }

    private fun bindTextWatchers() {
        editPhone.addTextChangedListener(phoneWatcher)
        phoneWatcher.setListener(object : PhoneChangeListener() {
            override fun onPhoneChanged(phone: String?, isValid: Boolean) {
                phoneValid = isValid
                // A valid number enables sending only when no countdown is running; the register
                // button needs a valid number and a non-empty code.
                sendCodeBtn.isEnabled = phoneValid && !countingDown
                registerBtn.isEnabled = phoneValid && codeValid
            }
        })

        editCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Any non-empty code counts as valid; length and format are left to the server.
                codeValid = editCode.text.toString().isNotEmpty()
                registerBtn.isEnabled = phoneValid && codeValid
            }
        })

        editInviteCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                inviteCodeValid = editInviteCode.text.toString().isNotEmpty()
                // Editing the invite code re-evaluates the register button with the same rule as
                // the other watchers, so it never blocks registering.
                registerBtn.isEnabled = phoneValid && codeValid
            }
        })
    }

    private fun goToLogin() {
        RouterNavigator.fromPath("account", "login").navigate(this)
        finish()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tvSend) {
            // The countdown starts and the button locks before the request, so a second tap cannot
            // send again while the first call is pending.
            countDown.start()
            countingDown = true
            sendCodeBtn.isEnabled = false
            requestVerifyCode()
        } else if (id == R.id.tvRegister) {
            submitRegister()
        } else if (id == R.id.tvGoLogin) {
            goToLogin()
            // Reported after goToLogin; finish() does not destroy the activity at once, so the
            // invite field is still readable.
            reportEvent("去登录-点击")
        }
    }

    /**
     * Back always routes to the login screen and finishes, instead of the default back behaviour.
     */
    override fun onBackPressed() {
        goToLogin()
    }

    override fun onResume() {
        super.onResume()
        Tracker.getInstance(this).trackPageSimple("RegisterActivity")
    }

    override fun onDestroy() {
        // Stops pending ticks so the timer no longer updates sendCodeBtn once the activity is
        // gone.
        countDown.cancel()
        super.onDestroy()
    }
}
