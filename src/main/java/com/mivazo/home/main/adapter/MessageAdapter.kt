/*
 * Binds CommonOrderBean rows into a RecyclerView and appends one footer row whose progress bar or
 * message follows loadState. Each bind first passes the row's position to triggerLoadMore, which
 * calls the load-more listener on the trigger row and sets loadingMore. Tapping a message row
 * opens its order through navigateToOrder, which relies on the context captured in
 * onCreateViewHolder.
 */
package com.mivazo.home.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivazo.home.R
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.router.OrderDetailRouter
import app.ordertag.LocationState

/**
 * Message rows followed by a footer row, with the same paging rule as HomeAdapter. items starts
 * empty, and context is the list's, taken when rows are created.
 */
class MessageAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Chooses the footer's look: Unknown shows progress, Active a retry message, Disabled a
     * no-more-data message and also blocks triggerLoadMore. Null matches no branch, so the footer
     * keeps its current visibility.
     */
    private var loadState: LocationState? = null
    /**
     * Set to true when the listener is invoked; while it is true, triggerLoadMore returns without
     * calling the listener again.
     */
    private var loadingMore = false

    private var items: List<CommonOrderBean> = emptyList()


    private var loadMoreListener: (() -> Unit)? = null

    /**
     * How many rows before the last the trigger row sits; 0 makes the footer the trigger.
     */
    private var loadMoreThreshold = 0

    /**
     * Assigned on every onCreateViewHolder call; clicks reach it only after a row exists, so it is
     * set by then.
     */
    private lateinit var context: Context

    private fun triggerLoadMore(position: Int) {
        // The trigger row is itemCount - 1 - loadMoreThreshold, clamped at 0: with 10 items
        // itemCount is 11, so threshold 0 fires on position 10 (the footer) and threshold 3 on
        // position 7.
        if (loadMoreListener == null
            || position != (itemCount - 1 - loadMoreThreshold).coerceAtLeast(0)
            || loadingMore
            || loadState == LocationState.Disabled
        ) {
            return
        }
        loadingMore = true
        loadMoreListener?.invoke()
    }

    override fun getItemViewType(position: Int): Int {
        // The index just past the last message is the footer, typed 1; getItemCount counts that
        // index only when items is non-empty.
        return if(position==items.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val adapterPosition = holder.absoluteAdapterPosition
        triggerLoadMore(adapterPosition)

        if (holder is FootViewHolder) {
            if (loadState == LocationState.Unknown) {
                holder.progressBar.visibility = View.VISIBLE
                holder.loadText.visibility = View.GONE
            } else if (loadState == LocationState.Active) {
                holder.progressBar.visibility = View.GONE
                holder.loadText.visibility = View.VISIBLE
                holder.loadText.text = "加载失败, 点击重试"
            } else if (loadState == LocationState.Disabled) {
                holder.progressBar.visibility = View.GONE
                holder.loadText.visibility = View.VISIBLE
                holder.loadText.text = "没有更多数据"
            }
            return
        }
        if (holder is ItemViewHolder) {
            // Message rows have positions below items.size, so this index is in range.
            val data = items[adapterPosition]
            bindMessage(holder,data)
            holder.itemView.setOnClickListener {
                navigateToOrder(data,this,it)
            }
        }
    }


    /**
     * An empty list shows no rows and no footer, so binding never runs and no load is triggered.
     */
    override fun getItemCount(): Int =
        if (items.isEmpty()) 0 else items.size + 1

    @SuppressLint("SetTextI18n")
    private fun bindMessage(holder: ItemViewHolder, bean: CommonOrderBean) {

        holder.time.text = bean.startingTime + "-" + bean.lastStartingTime
        holder.type.text = bean.startCity + "·" + bean.startDistrict
        holder.content.text = bean.startAddress
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_load_more_item_layout, parent, false)
                FootViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_layout, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val time: TextView = view.findViewById(R.id.tv_msg_time_msg_item)

        val type: TextView = view
            .findViewById(R.id.tv_msg_type_msg_item)

        val content: TextView = view
            .findViewById(R.id.tv_msg_content_msg_item)

    }

    inner class FootViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.pb_item_layout_order)
        val loadText: TextView = view.findViewById(R.id.tv_item_layout_order)
    }

    companion object {

        /**
         * Opens the order's detail screen using the adapter's context, taken from the list when
         * its rows are created.
         */
        private fun navigateToOrder(order:CommonOrderBean,adapter:MessageAdapter,view:View){
            OrderDetailRouter.openOrderDetail(order.orderNo,order.orderType,0,adapter.context,-1)
        }
    }
}
