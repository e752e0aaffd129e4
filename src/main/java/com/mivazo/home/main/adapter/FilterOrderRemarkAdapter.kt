/*
 * Renders order-remark filter chips, using paramValue as the label and showing empty text when it
 * is null. The isSelect flag chooses the background, the text color and bold or normal weight.
 */
package com.mivazo.home.main.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.FilterOrderRemarkInfo
import util2.ResourceUtil

class FilterOrderRemarkAdapter(data: MutableList<FilterOrderRemarkInfo>) : BaseQuickAdapter<FilterOrderRemarkInfo, CustomViewHolder>(R.layout.item_advanced_filter, data) {
    override fun convert(holder: CustomViewHolder, item: FilterOrderRemarkInfo) {
        holder.setText(R.id.tv_time,if (item.paramValue == null) "" else item.paramValue!!)
            .setBackgroundResource(R.id.bg,if (item.isSelect) R.drawable.filter_item_select_bg else R.drawable.filter_item_normal_bg)
            .setTextColor(R.id.tv_time,ResourceUtil.getColor(if (item.isSelect) R.color.color_705FFF else R.color.black))
        // Both branches assign a typeface, so a recycled row that was bold loses it when bound to
        // an unselected item.
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        if(item.isSelect){
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
