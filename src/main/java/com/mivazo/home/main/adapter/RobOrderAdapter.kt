/*
 * Feeds the order hall list. Each order row shows times, total distance, start and end places,
 * price and a wrapped tag list, and one footer row follows the orders whenever the list is
 * non-empty. Binding a row near the end calls loadMoreListener once, and loadingMore stays set
 * until the caller calls resetLoadingMore. setLoadState chooses what the footer shows and whether
 * further loads are requested. updateData either replaces the list or appends a page to it.
 */
package com.mivazo.home.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.mivazo.home.R
import com.mivazo.home.entity.order.OrderTagInfo
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.utils.PriceFormatter
import com.mivazo.home.utils.SpanTextUtils
import app.ordertag.LocationState

/**
 * 抢单大厅
 */
class RobOrderAdapter(
    val items: MutableList<CommonOrderBean>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 是否展示司机到起点的距离
    var showDriverDistance = false
    // 触发加载更多的处理函数
    var loadMoreListener: (() -> Unit)? = null
    // 设置触发加载更多的边界
    var loadMoreThreshold = 0
    // 是否正在加载数据
    private var loadingMore = false

    // 当前列表加载的状态
    private var loadState: LocationState = LocationState.Unknown

    // 是否需要加载更多
    private fun checkLoadMore(position: Int) {
        // Fires only at one position, counted back from the last adapter position, which is the
        // footer. With 10 orders, itemCount is 11, so loadMoreThreshold 2 puts the trigger at
        // position 8. With no orders, itemCount is 0 and max clamps the target to 0. Nothing
        // happens while a load is still pending.
        if (loadMoreListener == null || position != Math.max(itemCount - 1 - loadMoreThreshold, 0) || loadingMore) {
            return
        }
        // In the Disabled state, no further loads are requested.
        if (loadState == LocationState.Disabled) {
            return
        }
        loadingMore = true
        loadMoreListener?.invoke()
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrderItem(holder: ItemViewHolder, bean: CommonOrderBean) {
        holder.startTimeView.text = SpanTextUtils.createSpannable(bean.startingTime + "-" + bean.lastStartingTime, "  全程" + bean.distance + "km", false, "#282932", "#6F7290", 20, 14)
        holder.startPositionView.text = bean.startCity + "·" + bean.startDistrict
        // The driver distance is appended only when it is non-empty and showDriverDistance is on.
        // For example, address "A" and distance "3.5" give "A 3.5km"; otherwise only the start
        // address is shown.
        holder.startDetailView.text =
            if (TextUtils.isEmpty(bean.driverToStartDistance)) {
                bean.startAddress
            } else {
                if (showDriverDistance) {
                    bean.startAddress + " " + bean.driverToStartDistance + "km"
                } else {
                    bean.startAddress
                }
            }
        holder.endPositionView.text = bean.endCity + "·" + bean.endDistrict
        holder.endDetailView.text = bean.endingAddress
        PriceFormatter.setPriceText(bean.amount, holder.priceView, holder.priceView2)
    }

    /**
     * Each bind builds a fresh wrapping, left-aligned flexbox layout and a new ItemTagAdapter over
     * a copy of the order's tags, so a reused holder never keeps tags from the order it showed
     * before.
     */
    private fun bindTags(holder: ItemViewHolder, bean: CommonOrderBean) {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        holder.tagList.layoutManager = flexboxLayoutManager
        val tagInfoList: MutableList<OrderTagInfo> = ArrayList()
        tagInfoList.addAll(bean.orderTagList)
        val itemAdapter = ItemTagAdapter(context, tagInfoList)
        holder.tagList.adapter = itemAdapter
    }

    /**
     * 刷新列表数据
     * @param items 列表数据
     */
    fun updateData(items: List<CommonOrderBean>, mode: Int) {
        val originSize: Int
        when (mode) {
            // Reset mode replaces the list. For an empty input, the removal is announced with the
            // old itemCount, footer included, before clearing. Any other mode value appends.
            MODE_FOR_RESET -> if (items.isEmpty()) {
                notifyItemRangeRemoved(0, itemCount)
                this.items.clear()
            } else {
                this.items.clear()
                this.items.addAll(items)
                notifyDataSetChanged()
            }
            else -> {
                // Appended rows are inserted where the footer sat. With 10 orders plus 5 new ones,
                // the call is notifyItemRangeInserted(10, 5) and the footer moves to position 15.
                // An empty page notifies nothing.
                originSize = this.items.size
                if (items.isNotEmpty()) {
                    this.items.addAll(items)
                    notifyItemRangeInserted(originSize, items.size)
                }
            }
        }
    }

    /**
     * 重置正在加载的标记
     */
    fun resetLoadingMore() {
        loadingMore = false
    }

    override fun getItemCount(): Int {
        // The footer row counts only when there is at least one order, so an empty list shows no
        // footer at all.
        return if (items.size == 0) {
            0
        } else {
            items.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == items.size) {
            TYPE_FOOTER
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * 更新列表的状态
     * @param state 状态
     */
    fun setLoadState(state: LocationState) {
        loadState = state
        // The footer is the last adapter position; with no orders there is no footer row to
        // refresh.
        if (!items.isEmpty()) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = holder.absoluteAdapterPosition
        // Runs for footer and order rows alike. With loadMoreThreshold 0 the trigger position is
        // the footer itself, so binding the footer starts the load.
        checkLoadMore(index)
        if (holder is FootViewHolder) {
            when (loadState) {
                // Unknown shows the spinner, while Active and Disabled hide it and show footer
                // text instead. Any other state leaves the footer views as they were.
                LocationState.Unknown -> {
                    holder.progressBar.visibility = View.VISIBLE
                    holder.footText.visibility = View.GONE
                }
                LocationState.Active -> {
                    holder.progressBar.visibility = View.GONE
                    holder.footText.visibility = View.VISIBLE
                    holder.footText.text = "加载失败, 点击重试"
                }
                LocationState.Disabled -> {
                    holder.progressBar.visibility = View.GONE
                    holder.footText.visibility = View.VISIBLE
                    holder.footText.text = "没有更多数据"
                }
                else -> {
                }
            }
            return
        } else if (holder is ItemViewHolder) {
            val bean = items[index]
            bindOrderItem(holder, bean)
            bindTags(holder, bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_load_more_item_layout, parent, false)
            holder = FootViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_booking_hall, parent, false)
            holder = ItemViewHolder(view)
        }
        return holder
    }

    inner class FootViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar
        val footText: TextView


        init {
            progressBar = view.findViewById(R.id.pb_item_layout_order)
            footText = view.findViewById(R.id.tv_item_layout_order)
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTimeView: TextView
        val startPositionView: TextView
        val startDetailView: TextView
        val endPositionView: TextView
        val endDetailView: TextView
        val priceView: TextView
        val priceView2: TextView
        val tagList: RecyclerView

        init {
            startTimeView = view.findViewById(R.id.tv_start_time_item_road_card)
            startPositionView = view.findViewById(R.id.tv_start_position_item_road_card)
            startDetailView = view.findViewById(R.id.tv_start_detail_position_item_road_card)
            endPositionView = view.findViewById(R.id.tv_end_position_item_road_card)
            endDetailView = view.findViewById(R.id.tv_end_detail_position_item_road_card)
            priceView = view.findViewById(R.id.tv_route_price_item_road_card)
            priceView2 = view.findViewById(R.id.tv_route_price_item_road_card2)
            tagList = view.findViewById(R.id.rv_tag_item_road_card)
        }
    }

    companion object {
        /**
         * Only 1 selects reset in updateData. TYPE_FOOTER shares the value 1 but belongs to the
         * separate set of view types.
         */
        private const val MODE_FOR_RESET = 1 // 重置模式

        private const val TYPE_NORMAL = 0 // 普通订单

        private const val TYPE_FOOTER = 1 //尾布局

    }
}
