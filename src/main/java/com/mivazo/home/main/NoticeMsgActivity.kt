/*
 * Shows a paged list of notice messages for the driver identified in preferences, with
 * pull-to-refresh and load-more. The first load in init, the refresh gesture and the load-more
 * trigger all call loadNotices. loadNotices builds its request from the shared page counter, and
 * its callback decides whether to replace or append items and which load-more state to set.
 * Tapping a notice that has a jump url opens it as a web route through the router.
 */
package com.mivazo.home.main

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.entity.home.NoticeMsgData
import com.mivazo.home.entity.home.NoticeMsgInfo
import com.mivazo.home.main.adapter.NoticeMsgAdapter
import com.mivazo.home.network.NetworkController
import com.mivazo.home.network.reqbody.NoticeMsgRequestBody
import com.mivazo.home.router.RouteUrlBuilder
import router.RouterNavigator
import prefs.SpHelper
import app.track.Tracker
import app.widget.LoadMoreViewProvider

class NoticeMsgActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var customTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var mAdapter: NoticeMsgAdapter
    /**
     * The next page to request, counted from 1; it is advanced only after a successful non-empty
     * page, so an empty or failed request leaves it on the same page.
     */
    private var page = 1
    private val pageSize = 10

    override fun getLayout(): Int {
        return R.layout.activity_notice_msg
    }

    override fun init() {
        toolbar = findViewById(R.id.toolbar)
        customTitle = findViewById(R.id.customTitle)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        customTitle.text = "通知消息"
        toolbar.setNavigationOnClickListener { finish() }

        swipeRefreshLayout = findViewById(R.id.noticeMsgRefresh)
        recyclerView = findViewById(R.id.recyclerView)

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100)
        // Resetting page before the call makes the callback treat the result as a first page and
        // replace the list instead of appending to it.
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            loadNotices()
        }

        val lm = LinearLayoutManager(this)
        recyclerView.layoutManager = lm
        mAdapter = NoticeMsgAdapter(ArrayList())
        recyclerView.adapter = mAdapter
        // This view appears whenever the adapter holds no items, including when the first page
        // comes back empty.
        mAdapter.setEmptyView(R.layout.empty_message_view)
        mAdapter.loadMoreModule.loadMoreView = LoadMoreViewProvider()
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadNotices() }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as NoticeMsgInfo
            // Only notices carrying a jump url are navigable
            if (!item.jumpUrl.isNullOrEmpty()) {
                RouterNavigator.build(RouteUrlBuilder.webUrl(item.jumpUrl!!)).navigate(this@NoticeMsgActivity)
            }
        }

        loadNotices()
    }

    private fun loadNotices() {
        // Missing preference values fall back to empty strings, so the request is built and sent
        // even when they are absent.
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val vCode = SpHelper.getInstance().getString("v_code", "")
        val driverTel = SpHelper.getInstance().getString("driver_tel", "")
        val reqBody = NoticeMsgRequestBody(driverId, vCode, vCode, driverTel, "1,2", page, pageSize)
        NetworkController.instance.queryNoticeMessages(reqBody, object : NetworkController.BeanCallBack<NoticeMsgData> {
            override fun onSuccess(data: NoticeMsgData?) {
                swipeRefreshLayout.isRefreshing = false
                // Example with pageSize 10: the first page returns 10 items, which replace the
                // list, page becomes 2 and load-more stays available; the next page returns 4,
                // which are appended, page becomes 3 and load-more ends.
                if (data != null && !data.list.isNullOrEmpty()) {
                    if (page == 1) {
                        mAdapter.setList(data.list)
                    } else {
                        mAdapter.addData(data.list!!)
                    }
                    page++
                    // A short page means there is nothing more to load
                    if (data.list!!.size < pageSize) {
                        mAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    // An empty later page just ends load-more, while an empty first page clears
                    // the list so the empty view shows.
                    if (page != 1) {
                        mAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        mAdapter.setList(ArrayList())
                    }
                }
            }

            override fun onError(errCode: Int, errMsg: String?) {
                swipeRefreshLayout.isRefreshing = false
                // Because page is not advanced on error, retrying after loadMoreFail asks for the
                // same page again; a first-page failure only shows the message.
                if (page != 1) {
                    mAdapter.loadMoreModule.loadMoreFail()
                } else {
                    showToast(errMsg.toString())
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Tracker.getInstance(this).trackPageSimple("通知消息")
    }
}
