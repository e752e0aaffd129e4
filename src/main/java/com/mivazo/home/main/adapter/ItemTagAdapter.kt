/*
 * Shows each OrderTagInfo as one text row, reading items by absoluteAdapterPosition from the list
 * given at construction and inflating rows with the given context. Highlighted tags get the accent
 * colour and all others black. The colour is set on every bind because recycled holders keep the
 * previous row's colour.
 */
package com.mivazo.home.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivazo.home.R
import com.mivazo.home.entity.order.OrderTagInfo

class ItemTagAdapter(private val mContext: Context, private val mData: List<OrderTagInfo>) :
    RecyclerView.Adapter<ItemTagAdapter.RecyclerViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val adapterPosition = holder.absoluteAdapterPosition
        if (mData[adapterPosition].isHighlight){
            holder.mTextView.setTextColor(Color.parseColor("#705FFF"))
        } else {
            holder.mTextView.setTextColor(Color.parseColor("#000000"))
        }
        holder.mTextView.text = mData[adapterPosition].tagName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_first_page_order_tag_layout, parent, false)
        return RecyclerViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row's only view, found by id tv in item_first_page_order_tag_layout.
         */
        val mTextView: TextView = itemView.findViewById(R.id.tv)
    }
}
