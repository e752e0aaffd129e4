/*
 * Lists price breakdown rows, each showing a title and a value. Both texts use a highlight color
 * when the tag's highlight flag is set and a default color otherwise.
 */
package com.mivazo.home.order.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivazo.home.R
import com.mivazo.home.framework.response.OrderPriceDetailResponse.Tag

class PriceDetailItemAdapter(private val mContext: Context, private val items: MutableList<Tag>) :
    RecyclerView.Adapter<PriceDetailItemAdapter.RecyclerViewHolder>() {

    /**
     * Despite its name, this replaces the whole list: existing items are cleared before the new
     * ones are added, and every row is redrawn.
     */
    fun appendData(newItems: List<Tag>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val dataPos = holder.absoluteAdapterPosition
        val item = items[dataPos]
        holder.descText.text = item.title
        holder.priceText.text = item.value
        // Both colors are set in each branch because a recycled holder keeps the colors of its
        // previous item.
        if (item.highlight) {
            holder.priceText.setTextColor(Color.parseColor("#FF6151"))
            holder.descText.setTextColor(Color.parseColor("#FF6151"))
        } else {
            holder.priceText.setTextColor(Color.parseColor("#282932"))
            holder.descText.setTextColor(Color.parseColor("#282932"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Inflates with the adapter's stored context rather than the parent's; the parent is used
        // only for layout params, without attaching.
        val itemBuild = LayoutInflater.from(mContext).inflate(R.layout.price_detail_item_layout, parent, false)
        return RecyclerViewHolder(itemBuild)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val priceText: TextView = itemView.findViewById(R.id.tv_item_price)
        val descText: TextView = itemView.findViewById(R.id.tv_item_price_desc)
    }
}
