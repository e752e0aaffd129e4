/*
 * Shows a permission management screen whose settings entry opens the system permission page and
 * reports the tap as an analytics event. The event carries the driver's company code, city and id,
 * read from preferences.
 */
package com.mivazo.home.main

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hjq.permissions.XXPermissions
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.utils.AnalyticsTracker
import org.json.JSONObject
import prefs.SpHelper
import app.track.Tracker

class PermissionSetActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var customTitle: TextView

    override fun getLayout(): Int {
        return R.layout.activity_permission_set
    }

    override fun init() {
        toolbar = findViewById(R.id.toolbar)
        customTitle = findViewById(R.id.customTitle)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        customTitle.text = "权限管理"
        toolbar.setNavigationOnClickListener { finish() }

        val tvSetting = findViewById<TextView>(R.id.tvSetting)
        // The settings page is opened first and the analytics report follows, so the report runs
        // whether or not the user changes anything there.
        tvSetting.setOnClickListener {
            XXPermissions.startPermissionActivity(this)
            reportSettingsClick()
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.getInstance(this).trackPageSimple("PermissionSetActivity")
    }

    private fun reportSettingsClick() {
        val driver_id = SpHelper.getInstance().getString("driver_id", "")
        val comcode = SpHelper.getInstance().getString("v_code", "")
        val city = SpHelper.getInstance().getString("current_city", "")

        // Each value read from preferences is added to the JSON, and missing values go in as empty
        // strings. The safe call means the event is skipped if the tracker instance is null.
        val jsonData = JSONObject()
        jsonData.put("ComCode", comcode)
        jsonData.put("City", city)
        jsonData.put("DriverId", driver_id)
        AnalyticsTracker.getInstance()?.trackEvent(this, "前往系统设置-点击", "系统设置", jsonData.toString())
    }
}
