/*
 * Binds filter labels. A selected label gets a white background, the highlight colour and bold
 * type, while an unselected one gets a transparent background, black text and normal weight. As in
 * the city filter, a null list fails the MutableList cast.
 */
package com.mivazo.home.main.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.ScreenLabelInfo
import util2.ResourceUtil

class ScreenLabelAdapter(list: List<ScreenLabelInfo>?) :
    BaseQuickAdapter<ScreenLabelInfo, CustomViewHolder>(R.layout.item_screen_label, list as MutableList<ScreenLabelInfo>) {
    override fun convert(holder: CustomViewHolder, item: ScreenLabelInfo) = with(holder) {
        val view: TextView = getView(R.id.tv_label)
        holder.setText(R.id.tv_label, item.labelStr ?: "")
            .setBackgroundResource(R.id.tv_label, if (item.isSelect) R.color.white else R.color.transparent)
            .setTextColor(
                R.id.tv_label,
                if (item.isSelect) ResourceUtil.getColor(R.color.color_705FFF) else ResourceUtil.getColor(R.color.black)
            )
        // The normal branch clears the bold style left on a reused holder by a previously bound
        // selected label.
        if (item.isSelect) {
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }
}
