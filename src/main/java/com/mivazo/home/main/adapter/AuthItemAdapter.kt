/*
 * Shows a RecyclerView list of review items, each row holding a title and a picture loaded with
 * Glide. The adapter keeps the caller's mutable list itself. appendData swaps out that list's
 * contents and redraws every row. onCreateViewHolder then inflates rows, and onBindViewHolder
 * fills each one from the item at the holder's adapter position.
 */
package com.mivazo.home.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivazo.home.R
import com.mivazo.home.framework.response.GetReviewSuccessListResponse

class AuthItemAdapter(
    private val mContext: Context,
    private val items: MutableList<GetReviewSuccessListResponse.Item>
) : RecyclerView.Adapter<AuthItemAdapter.RecyclerViewHolder>() {

    /**
     * This replaces the current rows rather than adding to them. The list given to the constructor
     * is cleared and refilled, so the caller's own list changes too. Passing an empty list empties
     * the view.
     */
    fun appendData(items: List<GetReviewSuccessListResponse.Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val adapterPosition = holder.absoluteAdapterPosition
        val item = items[adapterPosition]
        holder.mTextView.text = item.mainTitle
        // The placeholder drawable shows until the picture loads.
        Glide.with(holder.itemView)
            .load(item.pictureUrl)
            .placeholder(R.drawable.ic_home_top_bg)
            .into(holder.logoView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val layout = LayoutInflater.from(mContext).inflate(
            R.layout.item_order_tag_layout2,
            parent,
            false
        )
        return RecyclerViewHolder(layout)
    }

    override fun getItemCount() = items.size

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextView: TextView = itemView.findViewById(R.id.tv_auth_content)
        val logoView: ImageView = itemView.findViewById(R.id.iv_auth_logo)
    }
}
