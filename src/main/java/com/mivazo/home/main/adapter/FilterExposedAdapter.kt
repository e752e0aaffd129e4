/*
 * Binds exposed filter labels, using isSelect to choose a selected or normal carpool background
 * and a highlight or black text color. A null label shows as empty text.
 */
package com.mivazo.home.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.FilterExposedInfo
import util2.ResourceUtil

class FilterExposedAdapter protected constructor() :
    BaseQuickAdapter<FilterExposedInfo, CustomViewHolder>(0, null) {
    override fun convert(holder: CustomViewHolder, item: FilterExposedInfo) {
        holder.setText(R.id.tv_label,if (item.label == null) "" else item.label!!)
            .setBackgroundResource(R.id.bg,if (item.isSelect) R.drawable.carpool_bg_selected else R.drawable.carpool_bg_normal)
            .setTextColor(R.id.tv_label,ResourceUtil.getColor(if(item.isSelect )R.color.color_705FFF else R.color.black))
    }
}
