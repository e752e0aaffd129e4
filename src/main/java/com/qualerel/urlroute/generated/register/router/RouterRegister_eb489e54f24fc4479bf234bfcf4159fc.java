/*
 * Fills a caller-supplied map with route entries, each naming a target class, whether it is an
 * activity or an action, and a visibility. The class keeps no state, and its single static method
 * only writes into the map it is given.
 */
package com.qualerel.urlroute.generated.register.router;

import com.qualerel.urlroute.annotation.Visibility;
import com.qualerel.urlroute.interfaces.router.RouterType;

import java.util.HashMap;

import r3.RouterEntry;

public class RouterRegister_eb489e54f24fc4479bf234bfcf4159fc {
	/**
	 * The private constructor blocks instantiation, so all use goes through the static init.
	 */
	private RouterRegister_eb489e54f24fc4479bf234bfcf4159fc() {}

	/**
	 * The map must be non-null, or the first put throws a NullPointerException. Because
	 * HashMap.put replaces values, any entry already under one of these keys is overwritten. Each
	 * key is the first two constructor arguments joined by a dot: "order" and "detail" give
	 * "order.detail".
	 */
	public static void init(HashMap<String, RouterEntry> map) {
		map.put("account.register", new RouterEntry("account","register","com.mivazo.home.account.RegisterActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("order.cancelReason", new RouterEntry("order","cancelReason","com.mivazo.home.order.CancelReasonActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("order.message", new RouterEntry("order","message","com.mivazo.home.main.OrderMsgActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		// ACTION entries point at action classes, not activities, so a route lookup may run code
		// without opening a screen.
		map.put("account.login", new RouterEntry("account","login","com.mivazo.home.router.LoginAction", RouterType.ACTION, Visibility.OUTER, ""));
		map.put("web.html", new RouterEntry("web","html","com.mivazo.home.router.WebFilterAction", RouterType.ACTION, Visibility.OUTER, ""));
		map.put("order.detail", new RouterEntry("order","detail","com.mivazo.home.order.OrderDetailsActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("account.auditSuccess", new RouterEntry("account","auditSuccess","com.mivazo.home.account.AuthenticationActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("notice.message", new RouterEntry("notice","message","com.mivazo.home.main.NoticeMsgActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("account.logout", new RouterEntry("account","logout","com.mivazo.home.router.LogoutAction", RouterType.ACTION, Visibility.OUTER, ""));
		map.put("price.detail", new RouterEntry("price","detail","com.mivazo.home.order.PriceDetailActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("setting.permission", new RouterEntry("setting","permission","com.mivazo.home.main.PermissionSetActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("my.order", new RouterEntry("my","order","com.mivazo.home.order.MyOrderActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("invite.code", new RouterEntry("invite","code","com.mivazo.home.router.InviteCodeAction", RouterType.ACTION, Visibility.OUTER, ""));
		// This target lives under a different package root from the other entries.
		map.put("wx.miniProgram", new RouterEntry("wx","miniProgram","com.obterix.cardriver.wxapi.OpenWxMiniProgramAction", RouterType.ACTION, Visibility.OUTER, ""));
		map.put("update.version", new RouterEntry("update","version","com.mivazo.home.main.UpdateVersionActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		map.put("home.page", new RouterEntry("home","page","com.mivazo.home.main.MainPageActivity", RouterType.ACTIVITY, Visibility.OUTER, ""));
		// This is the only INNER entry; every other route here is OUTER. All entries pass an empty
		// final argument.
		map.put("common.web", new RouterEntry("common","web","com.mivazo.home.main.CommonHtmlActivity", RouterType.ACTIVITY, Visibility.INNER, ""));
	}
}
