/*
 * Lets the user pick a reason for cancelling an order and submit it. init reads the order number
 * from the launching intent. initView then wires the toolbar, the reason list and the submit
 * button, and ends by calling loadReasons, which fills the list from NetworkController. The
 * adapter's child-click and select callbacks update the shared reason and enumCode fields and the
 * expand and select flags on the WrapperReasonInfo items, then redraw the whole list. onClick
 * checks those fields before submitCancel sends them and closes the screen on success.
 */
package com.mivazo.home.order

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.entity.order.CancelReasonResBody
import com.mivazo.home.entity.order.WrapperReasonInfo
import com.mivazo.home.network.NetworkController
import com.mivazo.home.order.adapter.CancelReasonAdapter
import com.mivazo.home.widget.CommonItemDecoration
import com.mivazo.home.widget.RTextView

class CancelReasonActivity : BaseActivity(), View.OnClickListener {

    private lateinit var toolbar: Toolbar
    private lateinit var titleView: TextView
    private lateinit var rvList: RecyclerView
    private lateinit var rtvSubmit: RTextView

    private lateinit var adapter: CancelReasonAdapter
    /**
     * Order number taken from the intent extras. It stays empty when the extra is missing, and
     * onClick rejects that case before any request is made.
     */
    private var orderNo = ""
    /**
     * Reason text and code are set only by the adapter's select callback. refreshSelection matches
     * list items by this text, not by enumCode.
     */
    private var reason = ""
    private var enumCode = ""

    private fun initView() {
        toolbar = findViewById(R.id.toolbar)
        titleView = findViewById(R.id.customTitle)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        titleView.text = "行程已取消"
        toolbar.setNavigationOnClickListener { finish() }
        rvList = findViewById(R.id.rv_list)
        val itemDecoration = CommonItemDecoration(
            this,
            1,
            AppCompatResources.getDrawable(this, R.drawable.divider_line_order)
        )
        rvList.addItemDecoration(itemDecoration)
        rvList.layoutManager = LinearLayoutManager(this)
        adapter = CancelReasonAdapter(this, ArrayList())
        rvList.adapter = adapter
        adapter.setEmptyView(R.layout.empty_reason_view)
        // Only taps on the expand_lay child view reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.expand_lay)

        adapter.setOnItemChildClickListener { adapter, _, position ->
            val info = adapter.getItem(position) as WrapperReasonInfo
            toggleExpand(info)
        }
        // This lambda reads rtvSubmit, which is assigned further down, so it must not fire before
        // initView reaches that assignment.
        adapter.setSelectListener { reason, enumCode ->
            this.reason = reason
            this.enumCode = enumCode
            // The button is enabled only while the chosen reason is non-empty.
            rtvSubmit.isEnabled = !TextUtils.isEmpty(reason)
            refreshSelection()
        }
        rtvSubmit = findViewById(R.id.rtv_submit)
        rtvSubmit.isEnabled = false
        rtvSubmit.setOnClickListener(this)
        // This call comes last so the adapter and every view it touches are already set up when
        // results arrive.
        loadReasons()
    }

    /**
     * Accordion behaviour: the tapped group flips its expand flag and every other group is
     * collapsed, so at most one group is open. Tapping the open group closes all of them. The list
     * is redrawn in full because several rows can change at once.
     */
    private fun toggleExpand(info: WrapperReasonInfo) {
        for (item in adapter.data as List<WrapperReasonInfo>) {
            if (item == info) item.isExpand = !item.isExpand
            else item.isExpand = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds every flag from the reason field. An item is selected when its text equals reason,
     * and the group holding the last match is selected. Example: if "X" sits in the group with
     * groupIndex 2, only that group is selected. If "X" also sits in group 0, both items stay
     * selected but only group 2 is. With no match, including an empty reason, all groups are
     * cleared.
     */
    private fun refreshSelection() {
        var groupIndex = -1
        for (groupInfo in adapter.data as List<WrapperReasonInfo>) {
            for (itemReason in groupInfo.reasonList) {
                itemReason.isSelect = itemReason.reason == reason
                if (itemReason.isSelect) {
                    groupIndex = groupInfo.groupIndex
                }
            }
        }
        if (groupIndex != -1) {
            for (groupInfo in adapter.data as List<WrapperReasonInfo>) {
                groupInfo.isSelect = groupInfo.groupIndex == groupIndex
            }
        } else {
            for (groupInfo in adapter.data as List<WrapperReasonInfo>) {
                groupInfo.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun loadReasons() {
        val networkController = NetworkController.getInstanceLazy()
        networkController.queryCancelReasons(object: NetworkController.BeanCallBack<CancelReasonResBody> {
            override fun onSuccess(body: CancelReasonResBody?) {
                // A null body, a null list or an empty list leaves the adapter's current list as
                // it is.
                body?.groupList?.let { groupList ->
                    if (groupList.size > 0) {
                        adapter.setList(groupList)
                    }
                }
            }
            override fun onError(code: Int, msg: String?) {
                // Falls back to a fixed message when the server sends none.
                showToast(msg?: "获取取消原因列表失败，请稍后重试!")
            }
        })
    }

    private fun submitCancel() {
        val networkController = NetworkController.getInstanceLazy()
        networkController.submitCancelReason(orderNo, reason, enumCode, object: NetworkController.BeanCallBack<Boolean> {
            // The Boolean payload is not read, so any success callback shows the toast and closes
            // the screen.
            override fun onSuccess(result: Boolean?) {
                showToast("提交成功")
                finish()
            }
            override fun onError(code: Int, msg: String?) {
                showToast(msg?: "提交失败，请稍后重试!")
            }
        })
    }

    override fun getLayout(): Int = R.layout.activity_cancel_reason

    override fun init() {
        // When the intent is null the activity finishes, yet initView still runs afterwards, so
        // the views are set up in both cases.
        if (intent != null) {
            val bundle = intent.extras
            orderNo = bundle?.getString("orderNo", "").orEmpty()
        } else {
            finish()
        }
        initView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rtv_submit -> {
                // This is checked here because the button's enabled state depends only on the
                // reason, not on the order number.
                if (TextUtils.isEmpty(orderNo)) {
                    showToast("订单号为空")
                    return
                }
                if (TextUtils.isEmpty(reason)) {
                    showToast("请选择取消原因")
                    return
                }
                submitCancel()
            }
        }
    }
}
