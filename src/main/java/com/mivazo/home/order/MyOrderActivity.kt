/*
 * Shows the user's orders in four tabs backed by a ViewPager, and reports tab clicks and page
 * views to analytics. init styles the status bar and toolbar, builds tab descriptors with ids 0 to
 * 3 and attaches the pager adapter. It then adds a listener that restyles the tab labels and links
 * the TabLayout to the pager. The tabsReady flag is set only after that link, so the listener does
 * not track selections made while the tabs are being built.
 */
package com.mivazo.home.order

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.track.Tracker
import com.google.android.material.tabs.TabLayout
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.entity.order.OrderTabInfo
import com.mivazo.home.order.adapter.OrderViewPagerAdapter
import com.mivazo.home.utils.AnalyticsTracker
import prefs.SpHelper
import org.json.JSONObject
import util2.StatusBarHelper

class MyOrderActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var titleView: TextView
    private lateinit var tabLayout: TabLayout
    /**
     * Stays false until setupWithViewPager returns. onTabSelected checks it so the automatic first
     * selection is not reported as a click.
     */
    private var tabsReady = false

    /**
     * Sends one event whose name is the tab text plus a fixed suffix. It carries the company code,
     * city and driver id from shared preferences, each an empty string when unset. If
     * AnalyticsTracker returns no instance, the event is dropped.
     */
    private fun trackTabClick(name: String) {
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val vCode = SpHelper.getInstance().getString("v_code", "")
        val city = SpHelper.getInstance().getString("current_city", "")
        val json = JSONObject()
        json.put("ComCode", vCode)
        json.put("City", city)
        json.put("DriverId", driverId)
        AnalyticsTracker.getInstance()?.trackEvent(this, "${name}tab-点击", "我的订单", json.toString())
    }

    override fun getLayout(): Int = R.layout.activity_my_order

    override fun init() {
        StatusBarHelper.setLightStatusBar(this, false)
        StatusBarHelper.setStatusBarColor(this, getColor(R.color.color_main))
        toolbar = findViewById(R.id.toolbar)
        titleView = findViewById(R.id.customTitle)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        titleView.text = "我的订单"
        toolbar.setNavigationOnClickListener { finish() }

        // 标题
        val tabList: MutableList<OrderTabInfo> = mutableListOf()
        // The first argument is the tab id passed to OrderViewPagerAdapter, and the order of these
        // calls is the order of the tabs.
        tabList.add(OrderTabInfo(0, "全部"))
        tabList.add(OrderTabInfo(1, "进行中"))
        tabList.add(OrderTabInfo(2, "已完成"))
        tabList.add(OrderTabInfo(3, "已取消"))

        tabLayout = findViewById(R.id.tabLay)
        val viewPager: ViewPager = findViewById(R.id.viewPager)
        viewPager.adapter = OrderViewPagerAdapter(this.supportFragmentManager, tabList)
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The custom view is inflated lazily on the first select or unselect. Its layout
                // must contain a TextView with id android.R.id.text1, or the lookup below returns
                // null and setTextAppearance throws.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.order_tab_text)
                }
                val customView = tab.customView!!
                val nameTv = customView.findViewById<TextView>(android.R.id.text1)
                nameTv.setTextAppearance(R.style.OrderTab_selected)
                // After setupWithViewPager, tab.text holds the page title from the pager adapter,
                // and that title becomes the event name.
                if (tabsReady) trackTabClick(tab.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.order_tab_text)
                }
                val customView = tab.customView!!
                val nameTv = customView.findViewById<TextView>(android.R.id.text1)
                nameTv.setTextAppearance(R.style.OrderTab_normal)
            }

        })
        tabLayout.setupWithViewPager(viewPager)
        tabsReady = true
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another screen counts as a new page view.
        Tracker.getInstance(this).trackPageSimple("MyOrderActivity")
    }
}
