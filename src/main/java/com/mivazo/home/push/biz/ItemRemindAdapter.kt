/*
 * Shows each reminder's text in its own cell and makes every cell an equal share of the screen
 * width. A holder is inflated once per cell, and the text and width are set again on each bind.
 */
package com.mivazo.home.push.biz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivazo.home.R
import com.mivazo.home.framework.response.RemindResponse
import com.mivazo.home.utils.DensityUtils
import com.mivazo.home.utils.ScreenUtils

class ItemRemindAdapter(
    private val mContext: Context, val items: List<RemindResponse.RemindBean>,
) : RecyclerView.Adapter<ItemRemindAdapter.RecyclerViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerViewHolder, i: Int) {
        val position = holder.absoluteAdapterPosition
        // A null showCopy clears the text, so a recycled cell does not keep the previous
        // reminder's copy.
        holder.textView.text = items[position].showCopy ?: ""
        if (!items.isEmpty()) {
            // 按条目数平分屏幕宽度（减去两侧边距）
            val width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40)) / items.size
            holder.textView.layoutParams.apply {
                this.width = width
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.textView.layoutParams = this
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.item_order_remind_layout, parent, false)
        return RecyclerViewHolder(view)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_content_item_order_remind)
    }
}
