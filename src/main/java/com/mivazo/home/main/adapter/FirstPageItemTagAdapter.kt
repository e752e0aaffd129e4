/*
 * Shows a row of order tags, each one a TextView whose text and color come from a tag item. The
 * tag list is fixed once in init. Each bind reads the item at the holder's adapter position and
 * hands its text and color to bindTagView. That method parses the color and falls back to a fixed
 * default when parsing fails.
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
import com.mivazo.home.framework.CommonOrderBean

class FirstPageItemTagAdapter(private val mContext: Context, mData: List<CommonOrderBean.TagItem>) : RecyclerView.Adapter<FirstPageItemTagAdapter.RecyclerViewHolder>() {
    private val orderTags: List<CommonOrderBean.TagItem>

    private fun bindTagView(view: TextView, text: String?, color: String?) {
        val textColor: Int
        // Fall back to the default text color when the tag color can't be parsed
        textColor = try {
            Color.parseColor(color)
        } catch (e: Throwable) {
            Color.parseColor("#282932")
        }
        view.setTextColor(textColor)
        // A null text becomes an empty string, so a recycled view never keeps an earlier tag's
        // words.
        view.text = text ?: ""
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val adapterPosition = holder.absoluteAdapterPosition
        val orderTag = orderTags[adapterPosition]
        bindTagView(holder.tagView, orderTag.text, orderTag.color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val layout = LayoutInflater.from(mContext).inflate(
            R.layout.item_first_page_order_tag_layout,
            parent,
            false
        )
        return RecyclerViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return orderTags.size
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: TextView

        init {
            tagView = itemView.findViewById(R.id.tv)
        }
    }

    companion object {}

    init {
        orderTags = mData
    }
}
