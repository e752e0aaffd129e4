/*
 * Shows the price breakdown for one order. onCreate reads the order number from the intent, builds
 * the list, posts a price-detail request to OrderPriceViewModel and observes its LiveData. Each
 * successful result fills the tag list, the tail-price row and the total, and each failure toasts
 * the server message. Views are bound lazily, so none is looked up before setContentView runs in
 * onCreate.
 */
package com.mivazo.home.order

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.mivazo.home.R
import com.mivazo.home.framework.WrapContentLinearLayoutManager
import com.mivazo.home.framework.request.OrderPriceDetailRequest
import com.mivazo.home.framework.response.OrderPriceDetailResponse
import com.mivazo.home.framework.viewmodel.OrderPriceViewModel
import com.mivazo.home.order.adapter.PriceDetailItemAdapter

import state.Result2

import util2.StatusBarHelper

class PriceDetailActivity : AppCompatActivity() {
    private val detailList: RecyclerView by bindView(R.id.rv_price_detail)
    private val priceView: View by bindView(R.id.tv_price)
    private val tailLayout: RelativeLayout by bindView(R.id.rl_tail_layout)
    private val totalPriceView: TextView by bindView(R.id.tv_price_total)
    private val tailPriceView: TextView by bindView(R.id.tv_tail_price)
    private val topLine: View by bindView(R.id.view_top_line)
    private val viewModel: OrderPriceViewModel by viewModels()

    private var orderNo = ""

    /**
     * Assigned in initAdapter, which onCreate calls before observing results, because handleResult
     * appends to it.
     */
    lateinit var adapter: PriceDetailItemAdapter

    // 延迟查找视图，首次访问时才调用 findViewById
    private fun <T : View> Activity.bindView(@IdRes res: Int): Lazy<T> {
        return lazy { findViewById<T>(res) }
    }

    private fun initAdapter() {
        // The list starts empty, and rows are added only through appendData when a result arrives.
        adapter = PriceDetailItemAdapter(this, ArrayList())
        detailList.setAdapter(adapter)

        val manager =
            WrapContentLinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        detailList.setLayoutManager(manager)
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle("")
        toolbar.subtitle = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        toolbar.setNavigationOnClickListener(View.OnClickListener { view: View? ->
            this@PriceDetailActivity.onBackClicked(
                view
            )
        })
    }

    private fun fetchPriceDetail() {
        val request = OrderPriceDetailRequest()
        // Relies on readOrderNo having run first, as onCreate arranges.
        request.orderNo = orderNo
        viewModel.setOrderPriceDetailRequest(request)
    }

    private fun observePriceDetail() {
        val data = viewModel.orderDetailResponseLiveData
        // The observer is bound to this activity's lifecycle, so results arrive only while the
        // activity is started, and the observer is removed when it is destroyed.
        data.observe(this, Observer<Result2<OrderPriceDetailResponse>>{ this.handleResult(it) })
    }

    private fun readOrderNo() {
        if (getIntent() != null) {
            val stringExtra = getIntent().getStringExtra("orderNo")
            // A missing extra falls back to an empty string, which keeps orderNo non-null.
            orderNo = if (stringExtra != null) stringExtra else ""
        }
    }

    private fun setStatusBar() {
        StatusBarHelper.setLightStatusBar(this, true)
        StatusBarHelper.setStatusBarColor(this, getColor(R.color.white))
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun handleResult(result: Result2<OrderPriceDetailResponse>) {
        // Results that are neither Success nor Failure fall through with no effect.
        if (result is Result2.Success) {
            val response: OrderPriceDetailResponse? = result.value
            if (response != null) {
                // The divider above the list is shown only when there is at least one tag row.
                if (response.tagList != null && response.tagList.size > 0) {
                    adapter.appendData(response.tagList)
                    topLine.setVisibility(View.VISIBLE)
                } else {
                    topLine.setVisibility(View.GONE)
                }

                // The tail row is shown only for a positive tail price, so 12.5 appears as
                // "12.5元", while null or 0 hides the row.
                if (response.tailPrice != null && response.tailPrice.toDouble() > 0) {
                    tailLayout.setVisibility(View.VISIBLE)
                    tailPriceView.setText(response.tailPrice.toPlainString() + "元")
                } else {
                    tailLayout.setVisibility(View.GONE)
                }
                // toPlainString avoids exponent notation, so an amount of 1E+2 is shown as "100".
                totalPriceView.setText(response.amount.toPlainString())
            }
        } else if (result is Result2.Failure) {
            val message: String? = result.message
            // Null or empty failure messages are skipped, so no blank toast appears.
            if (message != null && message.length > 0) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_price_detail_layout)
        setStatusBar()
        initView()
        readOrderNo()
        initAdapter()
        fetchPriceDetail()
        observePriceDetail()
    }
}
