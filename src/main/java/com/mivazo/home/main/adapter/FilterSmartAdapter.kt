/*
 * Lists smart-sort options as rows with a title and a check icon. The isSelect flag colors and
 * bolds the title and shows the check.
 */
package com.mivazo.home.main.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.IntellectSortInfo
import util2.ResourceUtil

class FilterSmartAdapter(data: MutableList<IntellectSortInfo>) : BaseQuickAdapter<IntellectSortInfo, CustomViewHolder>(R.layout.item_smart_filter, data) {
    override fun convert(holder: CustomViewHolder, item: IntellectSortInfo) {
        holder.setText(R.id.tv_smart_title,item.label)
            .setTextColor(R.id.tv_smart_title,if(item.isSelect) ResourceUtil.getColor(R.color.color_705FFF) else ResourceUtil.getColor(R.color.black))
            .setGone(R.id.iv_smart_check,!item.isSelect)
        val tv_smart_title = holder.getView<TextView>(R.id.tv_smart_title)
        if(item.isSelect){
            tv_smart_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            tv_smart_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
