/*
 * Binds filter cities, showing each item either as the current city with its own background or as
 * a plain city name, and hiding the other text view. defaultSelected picks the highlight colour
 * and bold type in either form. The list passed in must be non-null, since casting null to
 * MutableList throws.
 */
package com.mivazo.home.main.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.FilterCityInfo
import util2.ResourceUtil

class ScreenCityAdapter(list: List<FilterCityInfo>?) :
    BaseQuickAdapter<FilterCityInfo, CustomViewHolder>(R.layout.item_screen_city, list as MutableList<FilterCityInfo>) {
    override fun convert(holder: CustomViewHolder, item: FilterCityInfo) = with(holder) {
        val cityNameView: TextView = getView(R.id.tv_city_name)
        val currentCityView: TextView = getView(R.id.tv_current_city)
        // Current-city items get the select or normal background drawable on tv_current_city.
        // Plain items leave tv_city_name's background untouched here.
        if (item.isCurrent) {
            holder.setText(R.id.tv_current_city, item.cityName ?: "")
                .setGone(R.id.tv_city_name, true)
                .setGone(R.id.tv_current_city, false)
                .setBackgroundResource(
                    R.id.tv_current_city,
                    if (item.defaultSelected) R.drawable.filter_item_select_bg else R.drawable.filter_item_normal_bg
                )
                .setTextColor(
                    R.id.tv_current_city,
                    if (item.defaultSelected) ResourceUtil.getColor(R.color.color_705FFF) else ResourceUtil.getColor(
                        R.color.black
                    )
                )
            // Both branches set the typeface because holders are reused; otherwise bold from a
            // selected item would stay on an unselected one bound later.
            if (item.defaultSelected) {
                currentCityView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                currentCityView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        } else {
            holder.setText(R.id.tv_city_name, item.cityName ?: "")
                .setGone(R.id.tv_city_name, false)
                .setGone(R.id.tv_current_city, true)
                .setTextColor(
                    R.id.tv_city_name,
                    if (item.defaultSelected) ResourceUtil.getColor(R.color.color_705FFF) else ResourceUtil.getColor(
                        R.color.black
                    )
                )
            // The same reset applies to plain items, so a reused tv_city_name drops the bold style
            // from its previous city.
            if (item.defaultSelected) {
                cityNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                cityNameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
    }
}
