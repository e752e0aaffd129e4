/*
 * Renders departure-date filter options as chips, with each item's isSelect flag driving the look.
 * A selected chip gets the select background, the 705FFF color resource and bold text. Any other
 * chip gets the normal background, black text and normal weight. A null paramValue shows as empty
 * text.
 */
package com.mivazo.home.main.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.DepartureDateInfo
import util2.ResourceUtil

class DepartureDateAdapter(data:MutableList<DepartureDateInfo>) : BaseQuickAdapter<DepartureDateInfo, CustomViewHolder>(R.layout.item_advanced_filter, data) {
    override fun convert(holder: CustomViewHolder, item: DepartureDateInfo) {
        holder.setBackgroundResource(
            R.id.bg,
            if (item.isSelect) R.drawable.filter_item_select_bg
            else R.drawable.filter_item_normal_bg)
            .setTextColor(R.id.tv_time, ResourceUtil.getColor(if (item.isSelect) R.color.color_705FFF else R.color.black))
            .setText(R.id.tv_time, item.paramValue ?: "")
        // The typeface is set in both branches because rows are recycled. Dropping the normal case
        // would leave bold text from an earlier selected item.
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        if(item.isSelect){
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }


}
