package com.mivazo.home.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.mivazo.home.R
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.utils.PriceFormatter
import com.mivazo.home.utils.SpanTextUtils
import app.ordertag.LocationState

/**
 * Order list followed by one footer row whenever there is at least one order. The footer shows the
 * load-more state, and binding a row near the end asks for the next page.
 */
class HomeAdapter(
    val items: MutableList<CommonOrderBean>,
    private val context: Context,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loadState: LocationState = LocationState.Unknown
    private var loadingMore = false


    var loadMoreListener: (() -> Unit)? = null

    /**
     * Number of rows before the last position at which paging starts; 0 means binding the footer
     * itself.
     */
    var loadMoreThreshold = 0

    /**
     * Calls the load-more callback once, when the bound position is loadMoreThreshold rows before
     * the footer. Example: 10 orders give itemCount 11; with threshold 2, binding position 8 fires
     * it. loadingMore blocks repeats until resetLoadingMore, and Disabled stops paging.
     */
    private fun triggerLoadMore(position: Int) {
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

    /**
     * LOAD_TYPE_REFRESH replaces the whole list; any other loadType appends. Appending an empty
     * list changes nothing.
     */
    fun updateItems(items: List<CommonOrderBean>,loadType:Int){

        when(loadType){
            LOAD_TYPE_REFRESH->{
                if(items.isEmpty()){
                    this.items.clear()
                    notifyDataSetChanged()
                }else{
                    this.items.clear()
                    this.items.addAll(items)
                    notifyDataSetChanged()
                }
            }
            else->{
                // Size before appending, so the notified range starts at the first new row.
                val oldSize = this.items.size
                if(items.isNotEmpty()) {
                    this.items.addAll(items)
                    notifyItemRangeInserted(oldSize,items.size)
                }
            }
        }
    }

    var showDriverDistance = false

    /**
     * Must be called once a page request ends, or triggerLoadMore never fires again.
     */
    fun resetLoadingMore(){
        loadingMore = false
    }


    /**
     * Position items.size is the footer, one past the last order.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position==items.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val adapterPosition = holder.absoluteAdapterPosition

        // Runs for both footer and order rows, before either is bound.
        triggerLoadMore(adapterPosition)

        if (holder is FootViewHolder) {
            // Unknown shows the spinner, Active the retry text, Disabled the no-more-data text.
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
            val bean = items[adapterPosition]
            bindOrderInfo(holder,bean)
            bindOrderTags(holder,bean)
        }
    }

    /**
     * Only the footer is rebound. With no orders there is no footer, so the state is just stored
     * for later.
     */
    fun setLoadState(state: LocationState) {
        loadState = state
        if (items.isNotEmpty()) {
            notifyItemChanged(itemCount - 1)
        }
    }


    /**
     * With no orders the footer is hidden too, so paging cannot start before the first page
     * arrives.
     */
    override fun getItemCount(): Int =
        if (items.size == 0) 0 else items.size + 1

    @SuppressLint("SetTextI18n")
    private fun bindOrderInfo(holder: ItemViewHolder, bean: CommonOrderBean) {

        holder.startTime.text = SpanTextUtils.createSpannable(bean.startingTime +
                "-" + bean.lastStartingTime, "  全程" + bean.distance  +
                "km", false, "#282932", "#6F7290", 20,14)

        holder.startCityDistrict.text = bean.startCity + "·" + bean.startDistrict

        // The driver distance is appended only when it is non-empty and showDriverDistance is set.
        if (TextUtils.isEmpty(bean.driverToStartDistance)) {
            holder.startAddress.text = bean.startAddress
        }else{
            if(showDriverDistance)
                holder.startAddress.text = bean.startAddress + " " + bean.driverToStartDistance
            else
                holder.startAddress.text = bean.startAddress
        }

        holder.endCityDistrict.text = bean.endCity + "·" + bean.endDistrict
        holder.endAddress.text = bean.endingAddress

        PriceFormatter.setPriceText(bean.amount,holder.price,holder.price2)

        updatePayButton(bean.showPay,bean.payType,bean.offlineOrderSource,holder.payButton)

        if (bean.showIm==1) { //im服务订单
            holder.unreadLayout.visibility=View.VISIBLE
            setUnreadVisibility(bean.unreadMsgNum,holder.unreadCount)

        }
        else{
            holder.unreadLayout.visibility=View.GONE
        }
    }

    /**
     * Creates a new flexbox layout manager and tag adapter on every bind. Tags wrap onto new rows
     * and align to the start.
     */
    private fun bindOrderTags(holder: ItemViewHolder, bean: CommonOrderBean) {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

        holder.tagRecyclerView.layoutManager = flexboxLayoutManager

        // Copies allTagList so the tag adapter keeps its own list.
        val list = ArrayList<CommonOrderBean.TagItem>()
        val model = bean.allTagList
        list.addAll(model)

        holder.tagRecyclerView.adapter = FirstPageItemTagAdapter(context, list)
    }

    /**
     * The button shows only when offlineOrderSource is 2 and showPay is 1. payType 1 shows the
     * deposit label, 0 the full-payment label, and any other value hides it.
     */
    private fun updatePayButton(showPay:Int,payType:Int,offlineOrderSource:Int, payButton: Button) {

        if(offlineOrderSource == 2) {
            if (showPay == 1) {
                when (payType) {
                    1 -> {
                        payButton.visibility = View.VISIBLE
                        payButton.text = "收定金"
                    }
                    0 -> {
                        payButton.visibility = View.VISIBLE
                        payButton.text = "收全款"
                    }
                    else -> {
                        payButton.visibility = View.GONE
                    }
                }
            } else {
                payButton.visibility = View.GONE
            }
        }else{
            payButton.visibility = View.GONE
        }
    }


    /**
     * Only toggles visibility. The count text is not set here.
     */
    private fun setUnreadVisibility(unreadMsgNum: Int, unreadCount: TextView) {
        if (unreadMsgNum > 0) {
            unreadCount.visibility = View.VISIBLE
        } else {
            unreadCount.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_load_more_item_layout, parent, false)
                FootViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_order_layout, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    /**
     * The payload path reads only the first payload as a Bundle on an order row. It hides the
     * count when unreadMsgNum is 0 or less. Positive counts and other keys leave the row
     * unchanged.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val itemViewHolder = holder as ItemViewHolder
            val bundle = payloads[0] as Bundle
            for (key in bundle.keySet()) {
                if (key == "unreadMsgNum") {
                    if (bundle.getInt("unreadMsgNum") <= 0) {
                        itemViewHolder.unreadCount.text = ""
                        itemViewHolder.unreadCount.visibility = View.GONE
                    }
                }
            }
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // 上车时间
        val startTime: TextView = view.findViewById(R.id.tv_start_time_item_road_card)

        // 上车城市 区县
        val startCityDistrict: TextView = view
            .findViewById(R.id.tv_start_position_item_road_card)

        // 上车位置(地址)
        val startAddress: TextView = view
            .findViewById(R.id.tv_start_detail_position_item_road_card)

        //目的地的城市 区县
        val endCityDistrict: TextView = view
            .findViewById(R.id.tv_end_position_item_road_card)

        // 目的地位置(地址)
        val endAddress: TextView = view
            .findViewById(R.id.tv_end_detail_position_item_road_card)

        // 订单价格(¥)
        val price: TextView = view.findViewById(R.id.tv_route_price_item_road_card)
        val price2: TextView = view.findViewById(R.id.tv_route_price_item_road_card2)

        // 标签列表
        val tagRecyclerView: androidx.recyclerview.widget.RecyclerView =
            view.findViewById(R.id.rv_tag_item_road_card)

        val unreadCount: TextView =
            view.findViewById(R.id.tv_un_read_counts_msg_item_road_card)
        val unreadLayout: FrameLayout = view.findViewById(R.id.fl_un_read_counts_msg_item_road_card)
        val payButton: Button = view.findViewById(R.id.btn_pay_item_road_card)

    }

    inner class FootViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.pb_item_layout_order)
        val loadText: TextView = view.findViewById(R.id.tv_item_layout_order)
    }

    companion object {
        /**
         * Any other loadType value appends.
         */
        private const val LOAD_TYPE_REFRESH = 1
    }

}
