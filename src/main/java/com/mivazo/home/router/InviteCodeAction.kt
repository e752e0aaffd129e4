/*
 * A route action that asks the server whether the driver must be shown the invite-code dialog. If
 * needAlert is 1, the dialog is shown. In every other case, including null info or a network
 * error, a sticky true is posted on "home_request_data". A submission is answered through
 * SubmitCallback. After a real code succeeds, the driver is logged out. After "no invite code"
 * succeeds, the same sticky event is posted. In both cases the dialog is dismissed afterwards. The
 * lateinit context set in actEvent must be in place before any other member runs, and
 * SubmitCallback reads it along with the dialog.
 */
package com.mivazo.home.router

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mivazo.home.entity.home.CheckInviteInfo
import com.mivazo.home.entity.home.InviteInfo
import com.mivazo.home.network.NetworkController
import com.mivazo.home.utils.AnalyticsTracker
import com.mivazo.home.utils.LiveDataEventBus
import com.mivazo.home.widget.dialog.ChangeInviteCodeDialog
import prefs.SpHelper
import router.RouterNavigator
import actions.Action
import route.RouteContext
import args.ActionArgs
import org.json.JSONObject

class InviteCodeAction : Action {

    lateinit var context: Context
    lateinit var changeInviteCodeDialog: ChangeInviteCodeDialog

    override fun actEvent(invoker: RouteContext, data: ActionArgs) {
        // This throws if the route context is null. Later code also casts it to AppCompatActivity,
        // so the caller must be such an activity.
        context = invoker.context!!
        checkInviteCode()
    }

    /**
     * 检查是否需要弹邀请码弹框
     */
    private fun checkInviteCode() {
        NetworkController.getInstanceLazy().checkInviteCode(object :
            NetworkController.BeanCallBack<CheckInviteInfo> {
            override fun onSuccess(info: CheckInviteInfo?) {
                info?.run {
                    // Only the value 1 shows the dialog. For example, a needAlert of 0 or 2 goes
                    // straight to sendEvent.
                    if (needAlert == 1) {
                        showChangeInviteCodeDialog(noSvcodeSwitcher)
                    } else {
                        sendEvent()
                    }
                } ?: kotlin.run {
                    sendEvent()
                }
            }

            override fun onError(code: Int, msg: String?) {
                sendEvent()
            }
        })
    }

    /**
     * 展示修改邀请码
     */
    private fun showChangeInviteCodeDialog(noInviteCodeSwitcher: Boolean) {
        val activity = context as AppCompatActivity
        // One dialog instance is reused across calls, but its cancelable flag, its switcher
        // visibility and its listener are applied again every time.
        if (!::changeInviteCodeDialog.isInitialized) {
            changeInviteCodeDialog = ChangeInviteCodeDialog()
        }
        changeInviteCodeDialog.setDialogCancelable(false)
        changeInviteCodeDialog.setNoInviteCodeVisible(noInviteCodeSwitcher)
        changeInviteCodeDialog.setInviteCodeListener(object :
            ChangeInviteCodeDialog.InviteCodeListener {
            override fun onNoInviteCodeClick() {
                // An empty code with noInviteCode set to true marks the "no invite code" choice,
                // and SubmitCallback then posts the event instead of logging out.
                submitInviteCode("", true)
                eventTrack("邀请码-没有邀请码")
            }

            override fun onSubmit(code: String) {
                // An empty code is not submitted, yet the submit click is still tracked.
                if (code.isNotEmpty()) submitInviteCode(code, false)
                eventTrack("邀请码-提交")
            }
        })
        changeInviteCodeDialog.showDialog(activity.supportFragmentManager)
    }

    /**
     * 提交邀请码
     * @param inviteCode String 司机的邀请码
     * @param noInviteCode Boolean 是否勾选没有邀请码
     */
    private fun submitInviteCode(inviteCode: String, noInviteCode: Boolean) {
        NetworkController.getInstanceLazy()
            .submitInviteCode(inviteCode, noInviteCode, SubmitCallback(noInviteCode, this))
    }

    /**
     * 销毁邀请码弹框
     */
    fun dismissChangeInviteCodeDialog() {
        // The guard lets this run even when checkInviteCode never showed a dialog.
        if (::changeInviteCodeDialog.isInitialized) {
            changeInviteCodeDialog.dismiss()
        }
    }

    internal fun sendEvent() {
        // The sticky value lets an observer that registers later still receive true.
        LiveDataEventBus.getChannel<Boolean>("home_request_data").setStickyValue(true)
    }

    /**
     * 邀请码弹窗打点
     * @param event String 事件名称
     */
    private fun eventTrack(event: String) {
        // A missing driver id or city is sent as an empty string in the JSON payload.
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val city = SpHelper.getInstance().getString("current_city", "")
        val jsonObject = JSONObject()
        jsonObject.put("City", city)
        jsonObject.put("DriverId", driverId)
        val activity = context as AppCompatActivity
        AnalyticsTracker.getInstance()
            ?.trackEvent(activity, event, "邀请码弹窗", jsonObject.toString())
    }

    internal fun logout() {
        Toast.makeText(context, "已绑定，请重新登录。", Toast.LENGTH_SHORT).show()
        RouterNavigator.create("account", "logout").start(context)
    }


    /**
     * Holds the action so that the callback can reach the action's context and dialog and call its
     * internal logout and sendEvent.
     */
    class SubmitCallback(private val noInviteCode: Boolean, private val action: InviteCodeAction) :
        NetworkController.BeanCallBack<InviteInfo> {
        override fun onSuccess(info: InviteInfo?) {
            if (!noInviteCode) {
                //退登回登录
                action.logout()
            } else {
                action.sendEvent()
            }
            action.dismissChangeInviteCodeDialog()
        }

        override fun onError(code: Int, msg: String?) {
            // The dialog exists here, because submissions start only from its listener. Error code
            // 2035 shows the dialog's inline error only while the dialog is visible. Any other
            // failure shows the server message, or the fallback text when the message is null.
            if (action.changeInviteCodeDialog.isVisible) {
                if (code == 2035) {
                    action.changeInviteCodeDialog.showInviteCodeError()
                } else {
                    Toast.makeText(
                        action.context, msg
                            ?: "提交失败,请稍后重试", Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    action.context, msg ?: "提交失败,请稍后重试",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }
}
