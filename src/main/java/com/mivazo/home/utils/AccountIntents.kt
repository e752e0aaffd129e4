/*
 * Builds the login and logout intents from fixed action strings, each limited to this app's own
 * package.
 */
package com.mivazo.home.utils

import android.content.Context
import android.content.Intent

/**
 * 登录 Intent
 */
fun Context.getLoginIntent(): Intent {
    return Intent("account.intent.action.LOGIN").setPackage(packageName)
}

/**
 * 退出登录 Intent
 */
fun Context.getLogoutIntent(): Intent {
    return Intent("account.intent.action.LOGOUT").setPackage(packageName)
}
