/*
 * Lists order messages for the driver identified in preferences, one page at a time, with
 * pull-to-refresh and load-more. The first load, refresh and load-more all go through loadOrders,
 * which sends the current page and updates the adapter from the callback. The page counter is
 * shared by these three entry points and the callback, and refresh must reset it before loading.
 * Unlike the notice list, items here have no click handling.
 */
package com.mivazo.home.main

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.entity.home.OrderMsgData
import com.mivazo.home.main.adapter.OrderMsgAdapter
import com.mivazo.home.network.NetworkController
import com.mivazo.home.network.reqbody.OrderMsgRequestBody
import prefs.SpHelper
import app.track.Tracker
import app.widget.LoadMoreViewProvider

class OrderMsgActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var customTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var mAdapter: OrderMsgAdapter
    /**
     * The page sent in the next request, counted from 1; only a successful non-empty response
     * moves it forward.
     */
    private var page = 1
    private val pageSize = 10

    override fun getLayout(): Int {
        return R.layout.activity_order_msg
    }

    override fun init() {
        toolbar = findViewById(R.id.toolbar)
        customTitle = findViewById(R.id.customTitle)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        customTitle.text = "订单消息"
        toolbar.setNavigationOnClickListener { finish() }

        swipeRefreshLayout = findViewById(R.id.orderMsgRefresh)
        recyclerView = findViewById(R.id.recyclerView)

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100)
        // With page back at 1, the callback replaces the shown items instead of appending the
        // refreshed first page after them.
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            loadOrders()
        }

        val lm = LinearLayoutManager(this)
        recyclerView.layoutManager = lm
        mAdapter = OrderMsgAdapter(ArrayList())
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_message_view)
        mAdapter.loadMoreModule.loadMoreView = LoadMoreViewProvider()
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadOrders() }

        loadOrders()
    }

    private fun loadOrders() {
        // Absent preference values become empty strings, and the request is still sent with them.
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val vCode = SpHelper.getInstance().getString("v_code", "")
        val driverTel = SpHelper.getInstance().getString("driver_tel", "")
        val reqBody = OrderMsgRequestBody(driverId, vCode, vCode, driverTel, page, pageSize)
        NetworkController.instance.queryOrderMessages(reqBody, object : NetworkController.BeanCallBack<OrderMsgData> {
            override fun onSuccess(data: OrderMsgData?) {
                swipeRefreshLayout.isRefreshing = false
                // Example with pageSize 10: a full page of 10 keeps load-more open and sets page
                // to the next number; a page of 7 is shown, and then load-more ends because the
                // page was short.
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
                    // On an empty result, a later page only closes load-more, while the first page
                    // is cleared so the empty view appears.
                    if (page != 1) {
                        mAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        mAdapter.setList(ArrayList())
                    }
                }
            }

            override fun onError(errCode: Int, errMsg: String?) {
                swipeRefreshLayout.isRefreshing = false
                // page stays unchanged on failure, so the load-more retry requests the same page
                // again; for the first page the error text is shown as a toast.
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
        Tracker.getInstance(this).trackPageSimple("订单消息")
    }
}
