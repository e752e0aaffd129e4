/*
 * Renders departure-time filter chips in the same way as the date filter, with timeStr as the
 * label. The isSelect flag alone picks the background, the text color and the weight.
 */
package com.mivazo.home.main.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.DepartureTimeInfo
import util2.ResourceUtil

class DepartureTimeAdapter(data:MutableList<DepartureTimeInfo>): BaseQuickAdapter<DepartureTimeInfo, CustomViewHolder>(R.layout.item_advanced_filter, data) {
    override fun convert(holder: CustomViewHolder, item: DepartureTimeInfo) {
        holder.setBackgroundResource(
            R.id.bg,
            if (item.isSelect) R.drawable.filter_item_select_bg
            else R.drawable.filter_item_normal_bg)
            .setTextColor(R.id.tv_time, ResourceUtil.getColor(if (item.isSelect) R.color.color_705FFF else R.color.black))
            .setText(R.id.tv_time, item.timeStr)
        // The weight is set through the TextView itself because the chained holder calls cover
        // only background, color and text. Assigning NORMAL clears bold left over on a reused row.
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        if(item.isSelect){
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
