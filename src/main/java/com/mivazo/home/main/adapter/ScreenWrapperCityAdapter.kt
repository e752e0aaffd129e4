/*
 * Shows city groups, each a label above a nested vertical list that a new ScreenCityAdapter fills
 * from the group's cities. Tapping a city toggles its defaultSelected flag, reports the city
 * through the SelectListener and refreshes that nested list. Selecting is refused with a tip once
 * the session count reaches 5; deselecting is never blocked.
 */
package com.mivazo.home.main.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder
import com.mivazo.home.entity.home.AllAreaCityData
import com.mivazo.home.entity.home.FilterCityInfo
import com.mivazo.home.utils.SessionState
import message.MessageHelper

class ScreenWrapperCityAdapter(list: List<AllAreaCityData>?) :
    BaseQuickAdapter<AllAreaCityData, CustomViewHolder>(R.layout.item_screen_wrapper_city, list as MutableList<AllAreaCityData>) {

    /**
     * Must be set through setListener before any city is tapped, because reading an unset lateinit
     * property throws.
     */
    private lateinit var mListener: SelectListener

    private fun notifyListener(info: FilterCityInfo) {
        mListener.onSelected(info)
    }

    override fun convert(holder: CustomViewHolder, item: AllAreaCityData) = with(holder) {
        holder.setText(R.id.tv_list_label, item.label ?: "")
        val innerRecyclerView: RecyclerView = getView(R.id.rv_list)
        innerRecyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = ScreenCityAdapter(item.cityList)
        innerRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { adt, view, position ->
            val info = adt.getItem(position) as FilterCityInfo
            // The limit is checked only when a city is about to become selected. Tapping an
            // already selected city skips straight to the toggle.
            if (!info.defaultSelected) {
                // The count checked depends on SessionState.isEnabled: level when enabled, status
                // otherwise. This adapter never updates either value. For example, status 5 with
                // isEnabled false blocks a sixth pick.
                if (SessionState.getInstance().isEnabled) {
                    if (SessionState.getInstance().level >= 5) {
                        MessageHelper.showTip(
                            context,
                            view,
                            "最多选择5个城市"
                        );
                        return@setOnItemClickListener
                    }
                } else {
                    if (SessionState.getInstance().status >= 5) {
                        MessageHelper.showTip(
                            context,
                            view,
                            "最多选择5个城市"
                        );
                        return@setOnItemClickListener
                    }
                }

            }

            info.defaultSelected = !info.defaultSelected
            notifyListener(info)
            adapter.notifyDataSetChanged()
        }
    }

    fun setListener(listener: SelectListener) {
        this.mListener = listener;
    }

    interface SelectListener {
        fun onSelected(info: FilterCityInfo)
    }
}
