/*
 * Registers 17 route entries into a caller-supplied map. Each key is "first.second", built from
 * the first two constructor arguments; for example, "order.detail" pairs "order" with "detail".
 * Each entry names its target class as a fully qualified string and marks it as ACTIVITY or
 * ACTION; here 12 entries are activities and 5 are actions. Any key already in the map is
 * overwritten.
 */
package com.qualerel.urlroute.generated.register.router;

import com.qualerel.urlroute.annotation.Visibility;
import com.qualerel.urlroute.interfaces.router.RouterType;

import java.util.HashMap;

import routes.RouterEntry;

/**
 * This class provides uri route table.
 *
 * This is generated code. Do not modify!
 */
public class RouterRegister_36fa2976421598fdfb6cc550da228ce5 {

    private RouterRegister_36fa2976421598fdfb6cc550da228ce5(){
    }

    /**
     * The map must be non-null and mutable. HashMap is not synchronized, so this call must not
     * overlap with other access to the same map.
     */
    public static void init(HashMap<String, RouterEntry> routers){
        // Class names are plain strings that the compiler does not check, so renaming a target
        // class leaves its entry stale. Every entry passes an empty string as its last argument.
        routers.put("web.html", new RouterEntry("web", "html", "com.mivazo.home.router.WebFilterAction", RouterType.ACTION, Visibility.OUTER, ""));
        routers.put("setting.permission", new RouterEntry("setting", "permission", "com.mivazo.home.main.PermissionSetActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        // This is the only entry in this table marked Visibility.INNER; every other entry here is
        // OUTER.
        routers.put("common.web", new RouterEntry("common", "web", "com.mivazo.home.main.CommonHtmlActivity", RouterType.ACTIVITY, Visibility.INNER, ""));
        routers.put("notice.message", new RouterEntry("notice", "message", "com.mivazo.home.main.NoticeMsgActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("order.detail", new RouterEntry("order", "detail", "com.mivazo.home.order.OrderDetailsActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        // One of five ACTION entries; the others are web.html, account.login, account.logout and
        // invite.code.
        routers.put("wx.miniProgram", new RouterEntry("wx", "miniProgram", "com.obterix.cardriver.wxapi.OpenWxMiniProgramAction", RouterType.ACTION, Visibility.OUTER, ""));
        routers.put("order.cancelReason", new RouterEntry("order", "cancelReason", "com.mivazo.home.order.CancelReasonActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("my.order", new RouterEntry("my", "order", "com.mivazo.home.order.MyOrderActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("order.message", new RouterEntry("order", "message", "com.mivazo.home.main.OrderMsgActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("account.login", new RouterEntry("account", "login", "com.mivazo.home.router.LoginAction", RouterType.ACTION, Visibility.OUTER, ""));
        routers.put("home.page", new RouterEntry("home", "page", "com.mivazo.home.main.MainPageActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("account.auditSuccess", new RouterEntry("account", "auditSuccess", "com.mivazo.home.account.AuthenticationActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("update.version", new RouterEntry("update", "version", "com.mivazo.home.main.UpdateVersionActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("account.logout", new RouterEntry("account", "logout", "com.mivazo.home.router.LogoutAction", RouterType.ACTION, Visibility.OUTER, ""));
        routers.put("account.register", new RouterEntry("account", "register", "com.mivazo.home.account.RegisterActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
        routers.put("invite.code", new RouterEntry("invite", "code", "com.mivazo.home.router.InviteCodeAction", RouterType.ACTION, Visibility.OUTER, ""));
        routers.put("price.detail", new RouterEntry("price", "detail", "com.mivazo.home.order.PriceDetailActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
    }
}
