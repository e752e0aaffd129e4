/*
 * Runs the driver login screen, which offers two modes: phone plus SMS code, and phone plus
 * password. Text watchers keep three validity flags. Together with the passwordLogin mode flag,
 * these flags decide whether the login button is enabled, and switching mode recomputes it. The
 * send-code button starts a 59-second countdown before the SMS request goes out, and a failed
 * request rolls the countdown back. Login requires the agreement checkbox and posts a request body
 * through NetworkController. On success it stores the session in SpHelper, SessionState and
 * AppCache, routes by audit status and closes the screen.
 */
package com.mivazo.home.account

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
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
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.entity.account.UserInfo
import com.mivazo.home.network.NetworkController
import com.mivazo.home.network.reqbody.LoginRequestBody
import com.mivazo.home.router.RouteUrlBuilder
import com.mivazo.home.utils.getLoginIntent
import com.mivazo.home.utils.AnalyticsTracker
import com.mivazo.home.utils.AppCache
import com.mivazo.home.utils.SessionState
import com.qualerel.car.im.InstantMessagingSdk
import com.zentafen.appconfig.AppConfigProvider

import app.widget.PhoneChangeListener
import app.widget.PhoneTextWatcher

import util2.DeviceUtil
import util2.DesUtil as DESUtil
import util2.StatusBarHelper

import prefs.SpHelper

import router.RouterNavigator

import push.PushManager

import app.track.Tracker

import json.JsonParser

/**
 * Handles every click itself through onClick, switching on the view id; all clickable views
 * register this activity as their listener in initView.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {
    private lateinit var editPhone: EditText
    private lateinit var editCode: EditText
    private lateinit var sendCodeBtn: TextView
    private lateinit var codeGroup: Group
    private lateinit var editPassword: EditText
    private lateinit var imgEye: ImageView
    private lateinit var forgetPassword: TextView
    private lateinit var passwordGroup: Group
    private lateinit var checkbox: CheckBox
    private lateinit var tvPrivacy: TextView
    private lateinit var loginBtn: TextView
    private lateinit var switchBtn: TextView
    private lateinit var goRegisterBtn: TextView

    /**
     * Validity flags written only by the watchers in bindInputWatchers; each is simply "field is
     * non-empty", except phoneValid, which comes from PhoneTextWatcher's own check.
     */
    private var phoneValid = false
    private var codeValid = false
    private var passwordValid = false
    private var passwordLogin = false  // 初始为验证码登录模式
    private var passwordVisible = false
    /**
     * True from the send-code click until the timer finishes or the SMS request fails; it keeps
     * the phone watcher from re-enabling the send button mid-countdown.
     */
    private var countingDown = false

    private val phoneFormatter = PhoneTextWatcher()
    /**
     * A single timer instance is reused, so start() is only called while the send button is
     * enabled, which countingDown prevents during a running countdown.
     */
    private val sendCodeTimer = SendCodeTimer()

    // 倒计时器
    private inner class SendCodeTimer : CountDownTimer(59000L, 1000L) {
        // Restores the send button to its initial label and re-enables it; it does not recheck
        // phoneValid, so the button is enabled even if the phone was edited meanwhile.
        override fun onFinish() {
            countingDown = false
            sendCodeBtn.setText("发送验证码")
            sendCodeBtn.isEnabled = true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so the +1 keeps the label from reading 0 before
            // onFinish: 58,990 ms left gives 58 + 1 = 59, and 400 ms left gives 1.
            val seconds = 1L + millisUntilFinished / 1000L
            sendCodeBtn.setText("${seconds}秒后可重发")
        }
    }

    override fun getLayout(): Int = R.layout.activity_login

    /**
     * initView must run before bindInputWatchers, because the watchers read and write the views
     * that initView assigns.
     */
    override fun init() {
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightIcons(this, true)
        initView()
        bindInputWatchers()
    }

    private fun initView() {
        editPhone = findViewById(R.id.editPhone)
        editCode = findViewById(R.id.editCode)
        sendCodeBtn = findViewById(R.id.tvSend)
        sendCodeBtn.setOnClickListener(this)
        codeGroup = findViewById(R.id.codeGroup)
        editPassword = findViewById(R.id.editPassword)
        imgEye = findViewById(R.id.imgEye)
        imgEye.setOnClickListener(this)
        forgetPassword = findViewById(R.id.forgetPassword)
        forgetPassword.setOnClickListener(this)
        passwordGroup = findViewById(R.id.passwordGroup)
        checkbox = findViewById(R.id.checkbox)
        tvPrivacy = findViewById(R.id.tvPrivacy)
        loginBtn = findViewById(R.id.tvLogin)
        loginBtn.setOnClickListener(this)
        switchBtn = findViewById(R.id.tvSwitch)
        switchBtn.setOnClickListener(this)
        goRegisterBtn = findViewById(R.id.goRegister)
        goRegisterBtn.setOnClickListener(this)

        // 默认状态
        sendCodeBtn.setText("发送验证码")
        // The send and login buttons start disabled until the watchers report valid input.
        sendCodeBtn.isEnabled = false
        imgEye.isSelected = false
        loginBtn.isEnabled = false

        // 协议文案处理
        val builder = SpannableStringBuilder()
        val str1 = "我已阅读并同意《服务协议及隐私政策》"
        builder.append(str1)
        val clickAgreement1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                checkbox.isChecked = !checkbox.isChecked
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        val clickAgreement2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openServiceAgreement()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        // The first six characters toggle the checkbox, so tapping the leading text acts like
        // tapping the box.
        builder.setSpan(clickAgreement1, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Indices 7 to 18 cover the bracketed title through the end of the 18-character string;
        // that range both opens the agreement page and gets the accent color.
        builder.setSpan(clickAgreement2, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#6554E0")),
            7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod is what routes taps to ClickableSpans; the transparent highlight
        // hides the tap background it would otherwise draw.
        tvPrivacy.highlightColor = Color.TRANSPARENT
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacy.text = builder

        switchBtn.text = "账号密码登录"
    }

    /**
     * 绑定输入框监听
     */
    private fun bindInputWatchers() {
        editPhone.addTextChangedListener(phoneFormatter)
        // Runs on each formatted phone change and re-evaluates both buttons, choosing the login
        // rule for the current mode.
        phoneFormatter.setListener(object : PhoneChangeListener() {
            override fun onPhoneChanged(phone: String?, isValid: Boolean) {
                phoneValid = isValid
                sendCodeBtn.isEnabled = phoneValid && !countingDown
                if (passwordLogin) {
                    loginBtn.isEnabled = phoneValid && passwordValid
                } else {
                    loginBtn.isEnabled = phoneValid && codeValid
                }
            }
        })

        editCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val code = editCode.text.toString()
                // A code is accepted as soon as it is non-empty; its length is not checked here.
                codeValid = code.isNotEmpty()
                // Only the active mode's field may change the login button, so typing a code while
                // in password mode leaves the button alone.
                if (!passwordLogin) {
                    loginBtn.isEnabled = phoneValid && codeValid
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        editPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val pwd = editPassword.text.toString()
                passwordValid = pwd.isNotEmpty()
                if (passwordLogin) {
                    loginBtn.isEnabled = phoneValid && passwordValid
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * 切换登录方式
     */
    private fun toggleLoginMode() {
        // The branches read the mode before it flips: leaving password mode shows the code group,
        // and entering it shows the password group.
        if (passwordLogin) {
            switchBtn.text = "帐号密码登录"
            passwordGroup.visibility = View.GONE
            codeGroup.visibility = View.VISIBLE
        } else {
            switchBtn.text = "手机快捷登录"
            passwordGroup.visibility = View.VISIBLE
            codeGroup.visibility = View.GONE
        }
        passwordLogin = !passwordLogin
        if (passwordLogin) {
            loginBtn.isEnabled = phoneValid && passwordValid
        } else {
            loginBtn.isEnabled = phoneValid && codeValid
        }
        // The label has already been swapped, so the event name is the text now shown on the
        // switch button.
        trackEvent("${switchBtn.text}-点击")
    }

    /**
     * 切换密码明文
     */
    private fun togglePasswordVisibility() {
        if (!passwordVisible) {
            editPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            editPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Resets the font after each inputType change, so both visible and hidden states keep the
        // same typeface.
        editPassword.typeface = Typeface.DEFAULT
        // Puts the cursor after the last character once the input type has been replaced.
        editPassword.setSelection(editPassword.text.length)
        passwordVisible = !passwordVisible
        imgEye.isSelected = passwordVisible
    }

    /**
     * 发送验证码
     */
    private fun sendVerificationCode() {
        // The countdown is already running when this request starts; onSuccess leaves it alone and
        // only moves focus to the code field.
        NetworkController.getInstanceLazy().sendSmsCode(currentPhoneNumber(), object : NetworkController.BeanCallBack<Boolean> {
            override fun onSuccess(success: Boolean?) {
                showToast("验证码发送成功!")
                editCode.requestFocus()
            }

            // Undoes the countdown started in onClick, so the user can retry at once.
            override fun onError(code: Int, message: String?) {
                showToast(message ?: "请求失败，请稍后重试!")
                sendCodeTimer.cancel()
                countingDown = false
                sendCodeBtn.setText("发送验证码")
                sendCodeBtn.isEnabled = true
            }
        })
    }

    /**
     * 登录
     */
    private fun login() {
        // Nothing is sent and no event is tracked until the agreement box is checked.
        if (!checkbox.isChecked) {
            showToast("请先同意隐私协议后再登录！")
            return
        }
        val requestBody: LoginRequestBody
        if (passwordLogin) {
            // The phone is passed twice and the credential twice, with 1 and an empty string in
            // the remaining slots; in password mode both credential slots hold the DES-encrypted
            // password.
            requestBody = LoginRequestBody(
                AppConfigProvider.getInstance().versionName,
                DeviceUtil.getDeviceId(),
                1,
                currentPhoneNumber(),
                DESUtil.encrypt(editPassword.text.toString(), "<DES_KEY>"),
                currentPhoneNumber(),
                DESUtil.encrypt(editPassword.text.toString(), "<DES_KEY>"),
                "")
        } else {
            // In code mode the SMS code goes into both credential slots without encryption.
            requestBody = LoginRequestBody(
                AppConfigProvider.getInstance().versionName,
                DeviceUtil.getDeviceId(),
                1,
                currentPhoneNumber(),
                editCode.text.toString(),
                currentPhoneNumber(),
                editCode.text.toString(),
                "")
        }
        // passwordLogin tells NetworkController which login call to make for the same body shape.
        NetworkController.getInstanceLazy().login(passwordLogin, requestBody, object : NetworkController.BeanCallBack<UserInfo> {
            override fun onSuccess(userInfo: UserInfo?) {
                // A missing user or a driverId of 0 ends the flow with a toast, and nothing is
                // persisted.
                if (userInfo == null || userInfo.driverId == 0L) {
                    showToast("司机信息为空，请联系管理员！")
                    return
                }
                val tel = userInfo.driverTel
                // When a phone number came back, the push alias is cleared before the new session
                // is stored.
                if (tel != null) {
                    logoutOtherSession()
                }
                onLoginSuccess(userInfo)
            }

            // A failed login wipes any stored session, so a stale is_login or token cannot survive
            // it.
            override fun onError(code: Int, message: String?) {
                clearLoginSession()
                showToast(message ?: "请求失败，请稍后重试!")
            }
        })
        // Tracking runs right after the request is issued, so it records the attempt whatever the
        // outcome.
        if (passwordLogin) {
            trackEvent("密码登录-点击")
        } else {
            trackEvent("验证码登录-点击")
        }
    }

    /**
     * 清理登录会话信息
     */
    private fun clearLoginSession() {
        // Resets the same eight SpHelper keys that onLoginSuccess writes, leaving booleans false
        // and strings empty.
        SpHelper.getInstance().putBoolean("is_login", false)
        SpHelper.getInstance().putBoolean("is_audit", false)
        SpHelper.getInstance().putString("token", "")
        SpHelper.getInstance().putString("driver_id", "")
        SpHelper.getInstance().putString("driver_tel", "")
        SpHelper.getInstance().putString("v_code", "")
        SpHelper.getInstance().putString("driver_name", "")
        SpHelper.getInstance().putString("user_info", "")
    }

    private fun currentPhoneNumber(): String {
        // Reads the displayed, formatted text and passes it through the formatter's
        // stripSeparators before it is used in requests.
        return phoneFormatter.stripSeparators(editPhone.text.toString())
    }

    private fun trackEvent(eventName: String) {
        // The safe call skips tracking when getInstance() returns null; every event uses the page
        // label 登录页 and an empty JSON object.
        AnalyticsTracker.getInstance()?.trackEvent(this, eventName, "登录页", "{}")
    }

    /**
     * 打开服务协议及隐私政策页面
     */
    private fun openServiceAgreement() {
        val bundle = Bundle()
        bundle.putString("title", "服务协议及隐私政策")
        bundle.putString("jumpUrl", RouteUrlBuilder.appRulerUrl())
        // Opens a web page through the router, passing the page title and the URL built by
        // RouteUrlBuilder.
        RouterNavigator.page("web", "html").withArgs(bundle).start(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvSend -> {
                // The countdown and disabled state are set before the request is sent, so repeated
                // taps cannot start a second request.
                countingDown = true
                sendCodeTimer.start()
                sendCodeBtn.isEnabled = false
                sendVerificationCode()
            }
            R.id.imgEye -> togglePasswordVisibility()
            R.id.forgetPassword -> {
                RouterNavigator.url(RouteUrlBuilder.forgetPasswordUrl()).start(this)
                trackEvent("忘记密码-点击")
            }
            R.id.tvLogin -> login()
            R.id.tvSwitch -> toggleLoginMode()
            R.id.goRegister -> {
                RouterNavigator.page("account", "register").start(this)
                trackEvent("去注册-点击")
                // The login screen closes after opening registration, so going back from
                // registration does not return here.
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.getInstance(this).trackPageSimple("LoginActivity")
    }

    override fun onDestroy() {
        // Stops the timer so its callbacks do not touch the button after the activity is
        // destroyed.
        sendCodeTimer.cancel()
        super.onDestroy()
    }

    /**
     * 登录成功处理
     */
    private fun onLoginSuccess(userInfo: UserInfo) {
        // 1. 持久化存储用户信息
        SpHelper.getInstance().putBoolean("is_login", true)
        // is_audit is true only when status equals 1; null or any other value stores false.
        SpHelper.getInstance().putBoolean("is_audit", userInfo.status != null && userInfo.status == 1)
        SpHelper.getInstance().putString("token", userInfo.securityToken)
        SpHelper.getInstance().putString("driver_id", userInfo.driverId.toString())
        SpHelper.getInstance().putString("driver_tel", userInfo.driverTel)
        SpHelper.getInstance().putString("v_code", userInfo.supplierCd)
        SpHelper.getInstance().putString("driver_name", userInfo.driverName)
        SpHelper.getInstance().putString("user_info", JsonParser.getInstance().toJson(userInfo))

        // 更新缓存
        SessionState.getInstance().setUserInfo(userInfo)
        // The IM SDK login and the AppCache fields receive the driver phone, supplier code and id
        // from the same userInfo that was just persisted.
        InstantMessagingSdk.appLoginProcess(this, userInfo.driverTel)
        AppCache.getInstance().setSupplierCd(userInfo.supplierCd)
        AppCache.getInstance().setLoginName(userInfo.driverTel)
        AppCache.getInstance().setDriverId(userInfo.driverId.toString())

        // 发送登录广播
        sendBroadcast(getLoginIntent())

        // 2. 跳转对应页面
        if (userInfo.status != null && userInfo.status == 1) {
            // With status 1 and vehicleStatus 1, a first-time driver goes to the audit success
            // page and everyone else goes to home; every other combination opens the driver audit
            // URL.
            if (userInfo.vehicleStatus != null && userInfo.vehicleStatus == 1) {
                // 首次接单 -> 审核成功页，否则进入首页
                if (userInfo.isFirstStartTakingOrder) {
                    RouterNavigator.page("account", "auditSuccess").start(this)
                } else {
                    RouterNavigator.page("home", "page").start(this)
                }
            } else {
                RouterNavigator.url(RouteUrlBuilder.driverAuditUrl()).start(this)
            }
        } else {
            RouterNavigator.url(RouteUrlBuilder.driverAuditUrl()).start(this)
        }

        // Closes the login screen after every successful route, so back navigation does not return
        // to it.
        finish()
    }

    private fun logoutOtherSession() {
        PushManager.getInstance().clearAlias()
    }
}
