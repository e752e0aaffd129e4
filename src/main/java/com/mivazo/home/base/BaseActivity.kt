/*
 * Abstract activity base: onCreate sets the subclass layout, makes the status bar light and white,
 * then calls the subclass init. Locale handling runs earlier, in attachBaseContext. The toast
 * helpers show messages through MessageHelper on the window's decor view, and the resource-id
 * overloads resolve the string first.
 */
package com.mivazo.home.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mivazo.home.R
import helper.LocaleHelper
import message.MessageHelper
import util2.StatusBarHelper

/**
 * Activity的基类
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Below API 25, LocaleHelper adjusts the base context's resources directly; from API 25
        // on, it updates the configuration through this activity instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            LocaleHelper.updateResources(newBase.resources)
        } else {
            LocaleHelper.updateConfiguration(this, newBase.resources.configuration)
        }
    }

    /**
     * 获取资源文件
     */
    protected abstract fun getLayout(): Int

    /**
     * 初始化数据
     */
    protected abstract fun init()

    /**
     * 设置状态栏颜色
     */
    protected fun initStatusBar() {
        StatusBarHelper.setLightStatusBar(this, true)
        StatusBarHelper.setStatusBarColor(this, getColor(R.color.white))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before init so that views exist when subclasses look them up.
        setContentView(getLayout())
        initStatusBar()
        init()
    }

    /**
     * 显示短时间的吐司
     */
    protected fun showToast(msg: String) {
        MessageHelper.show(this, window.decorView, msg)
    }

    /**
     * 显示长时间的吐司
     */
    protected fun showLongToast(msg: String) {
        MessageHelper.showLong(this, window.decorView, msg)
    }

    /**
     * 显示短时间的吐司
     */
    protected fun showToast(resId: Int) {
        showToast(getString(resId))
    }

    /**
     * 显示长时间的吐司
     */
    protected fun showLongToast(resId: Int) {
        showLongToast(getString(resId))
    }

}
