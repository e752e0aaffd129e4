/*
 * Renders order-type filter chips from orderTypeStr. Each item's isSelect flag chooses the select
 * or normal background, the highlight or black color, and bold or normal text.
 */
package com.mivazo.home.main.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.FilterOrderTypeInfo
import util2.ResourceUtil

class FilterOrderTypeAdapter(data: MutableList<FilterOrderTypeInfo>): BaseQuickAdapter<FilterOrderTypeInfo, CustomViewHolder>(R.layout.item_advanced_filter, data) {
    override fun convert(holder: CustomViewHolder, item: FilterOrderTypeInfo) {
        holder.setBackgroundResource(R.id.bg,if (item.isSelect) R.drawable.filter_item_select_bg else R.drawable.filter_item_normal_bg)
            .setTextColor(R.id.tv_time,ResourceUtil.getColor(if (item.isSelect) R.color.color_705FFF else R.color.black))
            .setText(R.id.tv_time,item.orderTypeStr)
        // The view is fetched after the chained setters because weight isn't among them. Setting
        // NORMAL explicitly clears bold carried over by a reused row.
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        if(item.isSelect){
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            tv_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
