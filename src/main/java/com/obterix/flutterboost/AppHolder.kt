/*
 * Keeps the Application in a process-wide singleton and starts FlutterBoost when it is attached.
 */
package com.obterix.flutterboost

import android.annotation.SuppressLint
import android.app.Application
import boost.FlutterBoostInit

@SuppressLint("StaticFieldLeak")
object AppHolder {

    private lateinit var application: Application

    /**
     * 获取ApplicationContext.
     */
    @JvmStatic
    fun getApp(): Application = application

    /**
     * 初始化配置.
     */
    @JvmStatic
    fun attach(application: Application) {
        // attach must run before getApp, because reading the lateinit field earlier throws
        // UninitializedPropertyAccessException.
        this.application = application

        FlutterBoostInit.init()
    }
}
