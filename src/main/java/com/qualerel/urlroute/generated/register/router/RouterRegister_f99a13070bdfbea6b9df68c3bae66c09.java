/*
 * Adds sixteen route entries to a map passed in by the caller, keying each as group, a dot, then
 * path: group "order" and path "detail" give "order.detail". Each entry names its target class as
 * a string, along with a RouterType of ACTIVITY or ACTION and a Visibility. HashMap.put replaces
 * the value for an equal key, so if init methods of several register classes fill one map, the
 * last to run decides which entry a shared key keeps.
 */
package com.qualerel.urlroute.generated.register.router;

import com.qualerel.urlroute.annotation.Visibility;
import com.qualerel.urlroute.interfaces.router.RouterType;

import java.util.HashMap;

import route.RouteEntry;

public class RouterRegister_f99a13070bdfbea6b9df68c3bae66c09 {
    /**
     * Private, so the class serves only as a holder for the static init method.
     */
    private RouterRegister_f99a13070bdfbea6b9df68c3bae66c09() {
    }

    /**
     * Nothing is returned; a null routerMap fails with NullPointerException at the first put.
     */
    public static void init(HashMap<String, RouteEntry> routerMap) {
        // Each key below must match the group and path arguments of its entry, or the entry is
        // stored under a key its own fields do not reflect.
        routerMap.put("setting.permission", new RouteEntry("setting", "permission", "com.mivazo.home.main.PermissionSetActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("order.detail", new RouteEntry("order", "detail", "com.mivazo.home.order.OrderDetailsActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("account.login", new RouteEntry("account", "login", "com.mivazo.home.router.LoginAction", RouterType.ACTION, Visibility.OUTER, ""));
        routerMap.put("home.page", new RouteEntry("home", "page", "com.mivazo.home.main.MainPageActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("my.order", new RouteEntry("my", "order", "com.mivazo.home.order.MyOrderActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("update.version", new RouteEntry("update", "version", "com.mivazo.home.main.UpdateVersionActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("notice.message", new RouteEntry("notice", "message", "com.mivazo.home.main.NoticeMsgActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        // This target sits in a different package tree from the rest; only its name is stored, so
        // no import is needed.
        routerMap.put("wx.miniProgram", new RouteEntry("wx", "miniProgram", "com.obterix.cardriver.wxapi.OpenWxMiniProgramAction", RouterType.ACTION, Visibility.OUTER, ""));
        routerMap.put("order.message", new RouteEntry("order", "message", "com.mivazo.home.main.OrderMsgActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("web.html", new RouteEntry("web", "html", "com.mivazo.home.router.WebFilterAction", RouterType.ACTION, Visibility.OUTER, ""));
        routerMap.put("account.auditSuccess", new RouteEntry("account", "auditSuccess", "com.mivazo.home.account.AuthenticationActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("account.logout", new RouteEntry("account", "logout", "com.mivazo.home.router.LogoutAction", RouterType.ACTION, Visibility.OUTER, ""));
        routerMap.put("order.cancelReason", new RouteEntry("order", "cancelReason", "com.mivazo.home.order.CancelReasonActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("account.register", new RouteEntry("account", "register", "com.mivazo.home.account.RegisterActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routerMap.put("invite.code", new RouteEntry("invite", "code", "com.mivazo.home.router.InviteCodeAction", RouterType.ACTION, Visibility.OUTER, ""));
        // The only entry in this file with INNER visibility; all others are OUTER.
        routerMap.put("common.web", new RouteEntry("common", "web", "com.mivazo.home.main.CommonHtmlActivity", RouterType.ACTIVITY, Visibility.INNER, ""));
    }
}
