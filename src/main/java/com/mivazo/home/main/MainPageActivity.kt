package com.mivazo.home.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.main.adapter.ViewPagerAdapter
import com.mivazo.home.main.fragment.HomeFragment
import com.mivazo.home.main.fragment.MineFragment
import com.mivazo.home.utils.LiveDataEventBus
import com.mivazo.home.utils.SessionState
import com.qualerel.car.im.conversation.ConversationFragment

/**
 * The main page (route home.page): the home, messages and mine tabs. The extra "index" picks the
 * tab, 1-based ("1" is home); SessionState.pageNo holds the tab shown, in the same numbering.
 */
class MainPageActivity : BaseActivity() {
    private lateinit var viewPager: ViewPager
    private lateinit var tabs: List<TextView>
    private lateinit var tvUnread: TextView

    /** The messages tab's unread total, sent by the conversation list. */
    private val unreadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val total = intent.getLongExtra("conversation_unread_total_number", 0)
            tvUnread.text = if (total > 99) "99+" else total.toString()
            tvUnread.visibility = if (total > 0) View.VISIBLE else View.GONE
        }
    }

    override fun getLayout(): Int = R.layout.activity_main_page

    override fun init() {
        viewPager = findViewById(R.id.mainViewPager)
        tvUnread = findViewById(R.id.tvMessageUnread)
        tabs = listOf(findViewById(R.id.tabHome), findViewById(R.id.tabMessage), findViewById(R.id.tabMine))
        val fragments = listOf<Fragment>(HomeFragment(), ConversationFragment(), MineFragment())
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { viewPager.currentItem = i } }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(unreadReceiver, IntentFilter("conversation_unread_total_number"))
        // The tab is picked once the pager has added its fragments (a tab's first load needs them).
        viewPager.post { showTab(intent) }
        // The home tab loads its data on this event.
        LiveDataEventBus.getChannel<Boolean>("home_request_data").setStickyValue(true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showTab(intent)
    }

    private fun showTab(intent: Intent) {
        val index = intent.getStringExtra("index")?.toIntOrNull() ?: 1
        viewPager.currentItem = (index - 1).coerceIn(0, tabs.size - 1)
        selectTab(viewPager.currentItem)
    }

    private fun selectTab(position: Int) {
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(getColor(if (i == position) R.color.color_main else R.color.main_text_light))
        }
        SessionState.getInstance().pageNo = position + 1
    }

    /** Pages a tab opened for a result (the mine tab's city choice) answer here: hand them on. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver)
    }
}
