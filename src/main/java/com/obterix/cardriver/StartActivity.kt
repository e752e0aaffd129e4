/*
 * Runs the driver app's launch screen. After a privacy check it waits briefly, asks the server
 * about a version update, then routes the user to the home page, login, an audit page or a
 * driver-info lookup, depending on stored flags. Control passes from onPostCreate to
 * scheduleVersionCheck and checkVersion, then to showUpdateDialog or navigateNext, and finally to
 * fetchDriverInfo and handleDriverInfo. Most routing branches close this screen with finish().
 * Shared preferences carry the is_login, is_audit, force_update and user_info values, and a
 * jumpUrl extra from the launching intent is opened on its own schedule.
 */
package com.obterix.cardriver

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.obterix.cardriver.entity.DriverInfo
import com.obterix.cardriver.hegui.PrivacyManager
import com.obterix.cardriver.network.NetworkController
import com.obterix.cardriver.network.NetworkController.ResultCallback
import com.mivazo.home.download.DownloadViewModel
import com.mivazo.home.entity.account.UserInfo
import com.mivazo.home.entity.home.AppVersionInfo
import com.mivazo.home.network.reqbody.VersionCheckReqBody
import com.mivazo.home.router.RouteUrlBuilder
import com.mivazo.home.utils.SessionState
import com.mivazo.home.widget.dialog.VersionUpdateDialog
import com.qualerel.car.im.InstantMessagingSdk
import com.zentafen.appconfig.AppConfigProvider
import json.JsonParser
import router.RouterNavigator
import privacy.PrivacyNextListener as AgreeCallback
import prefs.SpHelper
import util2.StatusBarHelper
import util2.StringUtil
import java.util.Timer
import java.util.TimerTask

class StartActivity : AppCompatActivity() {
    /**
     * The timer and its task are created together in scheduleVersionCheck and both cleared by
     * cancelTimer, so onDestroy stops a version check that is still pending.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Passed to VersionUpdateDialog when an update is offered.
     */
    private val viewModel: DownloadViewModel by viewModels()
    /**
     * A main-thread handler used only for the delayed jumpUrl navigation.
     */
    private val handler = Handler(Looper.getMainLooper())
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        StatusBarHelper.setup(this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
        // The jump link's post stays: the splash may close before the link's turn.
    }

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Agreeing and the next() callback both lead to the same scheduled version check, while
        // disagreeing just closes the screen.
        PrivacyManager.instance
            .checkPrivacy(this, object : AgreeCallback {
                override fun onAgree() {
                    scheduleVersionCheck()
                }

                override fun onDisagree() {
                    finish()
                }

                override fun next() {
                    scheduleVersionCheck()
                }
            })
    }

    /**
     * Sends the installed version name and code to the server, and records in force_update whether
     * the offered update must be forced.
     */
    private fun checkVersion() {
        val versionName: String =
            AppConfigProvider.getInstance().getVersionName()
        val versionCode: Int =
            AppConfigProvider.getInstance().getVersionCode()
        val reqBody = VersionCheckReqBody(versionName, versionCode)
        NetworkController.getInstanceLazy().checkVersion(reqBody, object : ResultCallback<AppVersionInfo> {
            override fun onSuccess(data: AppVersionInfo?) {
                // A non-null result hands navigation to showUpdateDialog, while the null and error
                // paths call navigateNext directly.
                if (data != null) {
                    showUpdateDialog(data)
                    val updateWay = data.updateWay
                    // Example: with installed code 10, online code 12 and updateWay 2,
                    // force_update is stored as true. With online code 12 and any other updateWay,
                    // or with online code 10, it is stored as false.
                    if (updateWay != null && updateWay == 2) {
                        val appVersionCode: Int =
                            AppConfigProvider.getInstance().getVersionCode()
                        // A missing onlineVersionCode falls back to the installed code, so the
                        // comparison is false and no forced update is recorded.
                        if (appVersionCode < (data.onlineVersionCode ?: appVersionCode)) {
                            SpHelper.getInstance().putBoolean("force_update", true)
                        } else {
                            SpHelper.getInstance().putBoolean("force_update", false)
                        }
                    } else {
                        SpHelper.getInstance().putBoolean("force_update", false)
                    }
                } else {
                    SpHelper.getInstance().putBoolean("force_update", false)
                    navigateNext()
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                SpHelper.getInstance().putBoolean("force_update", false)
                navigateNext()
            }
        })
    }

    private fun showUpdateDialog(data: AppVersionInfo) {
        val versionCode: Int =
            AppConfigProvider.getInstance().getVersionCode()
        // An update is offered only when the server's code is higher. A null online code compares
        // as equal and goes straight to navigateNext.
        if (versionCode < (data.onlineVersionCode ?: versionCode)) {
            val dialog = VersionUpdateDialog(this, viewModel, data)
            // The dialog reports whether the user chose to finish: true closes this screen and
            // false continues to navigateNext.
            dialog.setCancelListener { isFinish ->
                onUpdateDialogResult(this@StartActivity, isFinish)
            }
            // When the activity is destroyed or finishing, the dialog is not shown and nothing
            // navigates onward from here.
            if (!isDestroyed() && !isFinishing()) {
                dialog.show()
            }
        } else {
            navigateNext()
        }
    }

    private fun fetchDriverInfo() {
        NetworkController.getInstanceLazy().getDriverInfo(object : ResultCallback<DriverInfo> {
            override fun onSuccess(data: DriverInfo?) {
                handleDriverInfo(data)
            }

            // On failure only a toast appears and the screen stays open. A server message is
            // preferred over the fixed fallback text.
            public override fun onError(errorCode: Int, errorMsg: String?) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(this@StartActivity, errorMsg, Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(this@StartActivity, "获取司机信息异常", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun handleDriverInfo(data: DriverInfo?) {
        // User info is restored from preferences before any routing, including when data is null.
        cacheUserInfo()
        // Null data returns without navigating or finishing.
        if (data == null) {
            return
        }
        // Both status and vehicleStatus must be 1, and a null in either one leads to the audit
        // page.
        if (data.status == 1 && data.vehicleStatus == 1) {
            if (data.isFirstStartTakingOrder) {
                RouterNavigator.fromPath("account", "auditSuccess").navigate(this)
            } else {
                // Marks the driver as audited, so on the next launch navigateNext goes straight to
                // the home page.
                SpHelper.getInstance().putBoolean("is_audit", true)
                InstantMessagingSdk.appReLaunchProcess()
                RouterNavigator.fromPath("home", "page").navigate(this)
            }
        } else {
            RouterNavigator.fromUrl(routeScheme + "://flutter/page?route=driver_audit")
                .navigate(this)
        }
        finish()
    }

    private fun cacheUserInfo() {
        try {
            // Only a stored record with a non-zero driverId and a non-empty driverTel becomes the
            // session user. Parse failures are caught and printed.
            val userInfoString: String = SpHelper.getInstance().getString("user_info", "")
            if (!StringUtil.isEmpty(userInfoString)) {
                val userInfo: UserInfo = JsonParser.getInstance().fromJson(userInfoString, UserInfo::class.java)
                if (userInfo.driverId != 0L && !TextUtils.isEmpty(userInfo.driverTel)) {
                    SessionState.getInstance().setUserInfo(userInfo)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun navigateNext() {
        // is_audit takes priority over is_login, so an audited driver goes home without the login
        // check or the driver-info request.
        val isLogin: Boolean = SpHelper.getInstance().getBoolean("is_login")
        if (SpHelper.getInstance().getBoolean("is_audit")) {
            InstantMessagingSdk.appReLaunchProcess()
            RouterNavigator.fromPath("home", "page").navigate(this)
            finish()
        } else {
            if (isLogin) {
                fetchDriverInfo()
            } else {
                RouterNavigator.fromPath("account", "login").navigate(this)
                finish()
            }
        }
    }

    private fun scheduleVersionCheck() {
        // Brought to front from an existing task: only open the jump url and close
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            handleJumpUrl(intent, true)
            finish()
            return
        }
        // On a fresh launch the jump link is posted for later, and the version check runs after
        // 500 ms on the timer's thread.
        handleJumpUrl(intent, false)
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                checkVersion()
            }
        }
        if (timer != null) {
            timer!!.schedule(timerTask!!, 500L)
        }
    }

    private fun cancelTimer() {
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    private fun handleJumpUrl(intent: Intent?, isStartByInstance: Boolean) {
        // Acts only when the user is logged in and the intent carries a non-empty jumpUrl. An
        // existing instance opens the link at once, and a fresh launch opens it 2500 ms later,
        // after the 500 ms version check has been scheduled.
        var isLogin: Boolean = SpHelper.getInstance().getBoolean("is_login")
        if (intent != null && isLogin) {
            val jumpUrl: String? = intent.getStringExtra("jumpUrl")
            if (jumpUrl == null || jumpUrl.isEmpty()) {
                return
            }
            if (isStartByInstance) {
                RouterNavigator.fromUrl(RouteUrlBuilder.instance.webUrl(jumpUrl))
                    .navigate(this)
            } else {
                handler.postDelayed(
                    object : Runnable {
                        override fun run() {
                            openJumpUrl(jumpUrl, this@StartActivity)
                        }
                    }, 2500L
                )
            }
        }
    }

    /**
     * Read when the activity is constructed, and used to build the audit page route.
     */
    private val routeScheme: String = AppConfigProvider.getInstance().getRouteScheme()

    companion object {
        // Called from the dialog's cancel listener with the activity that owns the dialog.
        private fun onUpdateDialogResult(activity: StartActivity, isFinish: Boolean) {
            if (isFinish) {
                activity.finish()
            } else {
                activity.navigateNext()
            }
        }

        private fun openJumpUrl(jumpUrl: String, activity: StartActivity) {
            RouterNavigator.fromUrl(RouteUrlBuilder.instance.webUrl(jumpUrl))
                .navigate(activity)
        }

        const val DEFAULT_FLAG: Int = 0x0000
    }
}
