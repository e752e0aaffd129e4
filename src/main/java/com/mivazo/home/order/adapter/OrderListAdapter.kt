/*
 * Shows a paged list of orders in a RecyclerView, with one footer row after the orders that
 * reflects the loading state. The caller feeds pages through updateData, which either replaces or
 * appends rows, and reports loading progress through updateState, which redraws only the footer.
 * Each bind checks whether the bound position has reached a threshold near the end and, if so,
 * calls the load-more callback once. The caller must then call resetLoadMore, or no further load
 * will fire. Tapping an order row opens its detail through OrderDetailRouter.
 */
package com.mivazo.home.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ordertag.LocationState
import app.ordertag.OrderStatusText
import com.mivazo.home.R
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.router.OrderDetailRouter

/**
 * updateData modifies the orders list passed in directly rather than a copy; context is kept for
 * the row click handler.
 */
class OrderListAdapter(private val orders: MutableList<CommonOrderBean>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_FOOTER = 1
    }

    /**
     * Set when the callback fires and cleared only by resetLoadMore, so binding the trigger
     * position again while a load is pending does not fire a second load.
     */
    private var isLoadMoreTriggered = false // 防抖标记
    private var onLoadMore: (() -> Unit)? = null
    /**
     * Number of rows before the last adapter position at which loading starts; 0 means the footer
     * itself.
     */
    private var loadMoreThreshold = 0
    // 底部加载状态
    private var loadState: LocationState = LocationState.Unknown

    private fun checkLoadMore(position: Int) {
        // With 10 orders itemCount is 11, footer included, and a threshold of 3 gives position 11
        // - 1 - 3 = 7. maxOf clamps the result at 0 when the threshold exceeds the list, so then
        // only position 0 triggers.
        val threshold = maxOf(itemCount - 1 - loadMoreThreshold, 0)

        // Only binding that exact position triggers. In the Disabled state the load is skipped
        // without setting the flag.
        if (onLoadMore != null && position == threshold && !isLoadMoreTriggered) {
            if (loadState != LocationState.Disabled) {
                isLoadMoreTriggered = true // 标记已触发，防止重复调用
                onLoadMore?.invoke() // 触发加载更多
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: ItemViewHolder, bean: CommonOrderBean) {
        holder.startTime.text = "${bean.startingTime}-${bean.lastStartingTime}"
        holder.startPosition.text = "${bean.startCity}·${bean.startDistrict}"
        holder.startDetailPosition.text = bean.startAddress
        holder.endPosition.text = "${bean.endCity}·${bean.endDistrict}"
        holder.endDetailPosition.text = bean.endingAddress
        holder.orderStatus.text = bean.getOrderStatusText()
        // Finished is checked first, so it wins if a status also counts as rejected; any other
        // status gets the default background.
        if (OrderStatusText.isFinishedStatus(bean.appUseStatus)) {
            holder.orderStatus.setBackgroundResource(R.drawable.gray_btn_bg)
        } else if (OrderStatusText.isRejectedStatus(bean.appUseStatus)) {
            holder.orderStatus.setBackgroundResource(R.drawable.yellow_btn_bg)
        } else {
            holder.orderStatus.setBackgroundResource(R.drawable.purple_btn_bg)
        }
    }

    /**
     * When opt is 1, the whole list is replaced; an empty page then clears it, which also removes
     * the footer because getItemCount returns 0. Any other opt appends the page and ignores an
     * empty one.
     */
    fun updateData(newProducts: List<CommonOrderBean>, opt: Int) {
        if (opt == 1) {
            if (newProducts.isEmpty()) {
                orders.clear()
                notifyDataSetChanged()
            } else {
                orders.clear()
                orders.addAll(newProducts) // 替换数据
                notifyDataSetChanged()
            }
        } else {
            val startPosition = orders.size
            if (newProducts.isNotEmpty()) {
                orders.addAll(newProducts) // 追加数据
                notifyDataSetChanged() // the footer moves down past the new rows
            }
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val startTime: TextView = view.findViewById(R.id.tv_start_time_item_road_card) // start time
        val startPosition: TextView = view.findViewById(R.id.tv_start_position_item_road_card) // start position
        val startDetailPosition: TextView =
            view.findViewById(R.id.tv_start_detail_position_item_road_card) // start detail position
        val endPosition: TextView = view.findViewById(R.id.tv_end_position_item_road_card) // end position
        val endDetailPosition: TextView = view.findViewById(R.id.tv_end_detail_position_item_road_card) // end detail position
        val orderStatus: TextView = view.findViewById(R.id.tv_order_status_item_road_card) // order status
    }

    inner class FootViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val loadingProgress: ProgressBar = view.findViewById(R.id.pb_item_layout_order)
        val loadingText: TextView = view.findViewById(R.id.tv_item_layout_order)
    }

    fun setOnLoadMoreListener(listener: (() -> Unit)?) {
        onLoadMore = listener
    }

    fun setLoadMoreThreshold(threshold: Int) {
        loadMoreThreshold = threshold
    }

    override fun getItemCount(): Int {
        // The footer row exists only when there is at least one order: 5 orders give 6 rows, with
        // the footer at position 5.
        return if (orders.size == 0) 0 else (orders.size + 1)
    }

    override fun getItemViewType(position: Int): Int {
        // The position equal to orders.size is the slot just past the last order, which is the
        // footer.
        return if (position == orders.size) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    fun resetLoadMore() {
        isLoadMoreTriggered = false // 重置防抖标记，方便触发新的加载更多
    }

    fun updateState(state: LocationState) {
        loadState = state
        if (orders.isNotEmpty()) {
            // Redraws only the footer, the last row. With no orders there is no footer, and the
            // stored state is shown once a footer is bound later.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Uses the holder's current adapter position rather than the parameter. checkLoadMore runs
        // on every bind, for footer and order rows alike.
        val position1 = viewHolder.absoluteAdapterPosition
        checkLoadMore(position1)
        if (viewHolder is FootViewHolder) {
            // Unknown shows the spinner, while Active and Disabled show text instead; any other
            // state leaves the footer views as they were last bound.
            if (loadState == LocationState.Unknown) {
                viewHolder.loadingProgress.visibility = View.VISIBLE
                viewHolder.loadingText.visibility = View.GONE
            } else if (loadState == LocationState.Active) {
                viewHolder.loadingProgress.visibility = View.GONE
                viewHolder.loadingText.visibility = View.VISIBLE
                viewHolder.loadingText.text = "加载失败, 点击重试"
            } else if (loadState == LocationState.Disabled) {
                viewHolder.loadingProgress.visibility = View.GONE
                viewHolder.loadingText.visibility = View.VISIBLE
                viewHolder.loadingText.text = "没有更多数据"
            }
        } else if (viewHolder is ItemViewHolder) {
            val order = orders[position1]
            bindItem(viewHolder, order)
            // The listener captures the bound order and is replaced on each rebind, so a recycled
            // view opens the order it currently shows.
            viewHolder.itemView.setOnClickListener {
                OrderDetailRouter.openOrderDetail(order.orderNo, order.orderType, 0, context, -1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = if (viewType == VIEW_TYPE_FOOTER) {
            val footView = LayoutInflater.from(parent.context).inflate(R.layout.item_load_more_item_layout, parent, false)
            FootViewHolder(footView)
        } else {
            val orderView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_mine_order, parent, false)
            ItemViewHolder(orderView)
        }

        return viewHolder
    }
}
