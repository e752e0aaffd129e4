/*
 * Draws city filter chips whose highlight comes from defaultSelected. Only a value of exactly true
 * selects a chip, so both false and null render as unselected.
 */
package com.mivazo.home.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.FilterCityInfo
import util2.ResourceUtil

class FilterCityAdapter(list: List<FilterCityInfo>?) : BaseQuickAdapter<FilterCityInfo, CustomViewHolder>(R.layout.item_advanced_filter, list as MutableList<FilterCityInfo>) {

    override fun convert(holder: CustomViewHolder, item: FilterCityInfo) {
        holder.setBackgroundResource(R.id.bg,if (item.defaultSelected == true) R.drawable.filter_item_select_bg else R.drawable.filter_item_normal_bg)
            .setTextColor(R.id.tv_time,ResourceUtil.getColor(if (item.defaultSelected == true) R.color.color_705FFF else R.color.black))
            .setText(R.id.tv_time,item.cityName ?: "")
    }
}
