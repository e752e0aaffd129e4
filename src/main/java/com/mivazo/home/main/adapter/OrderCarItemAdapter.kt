/*
 * Binds a list of order-car entries to rows that show a title, a formatted time, and start and end
 * places, each as city name and address joined by a middle dot. The adapter displays the caller's
 * mutable list directly, so appendData is how its contents get replaced and the RecyclerView gets
 * told.
 */
package com.mivazo.home.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivazo.home.R
import com.mivazo.home.framework.response.GetOrderCarInfoListResponse

class OrderCarItemAdapter(
    private val mContext: Context,
    val items: MutableList<GetOrderCarInfoListResponse.OrderCar>
) : RecyclerView.Adapter<OrderCarItemAdapter.RecyclerViewHolder>() {

    /**
     * Replaces all entries rather than appending. For an empty input, the removal is announced
     * before clear so the range still uses the old size: 4 rows give notifyItemRangeRemoved(0, 4).
     * A non-empty input triggers a full refresh.
     */
    fun appendData(items: List<GetOrderCarInfoListResponse.OrderCar>) {
        if (items.isEmpty()) {
            this.notifyItemRangeRemoved(0, this.items.size)
            this.items.clear()
        } else {
            this.items.clear()
            this.items.addAll(items)

            this.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_order_card_item_layout, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val index = holder.absoluteAdapterPosition
        val item = this.items[index]

        holder.titleView.text = item.cardTitle
        holder.timeView.text = item.userTimeFormat
        holder.startCityView.text = item.startCityName + "·" + item.startAddress
        holder.endCityView.text = item.endCityName + "·" + item.endAddress

    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.tv_order_card_title)
        val timeView: TextView = itemView.findViewById(R.id.tv_order_card_time)
        val startCityView: TextView = itemView.findViewById(R.id.tv_order_card_start_city_name)
        val endCityView: TextView = itemView.findViewById(R.id.tv_order_card_end_city_name)
    }
}
