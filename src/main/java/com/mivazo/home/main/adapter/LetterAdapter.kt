/*
 * Shows each string as one item_letter row whose tv_letter text convert sets; the list is cast to
 * MutableList, not copied.
 */
package com.mivazo.home.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivazo.home.R
import com.mivazo.home.base.CustomViewHolder

class LetterAdapter(list :List<String>) : BaseQuickAdapter<String, CustomViewHolder>(
    R.layout.item_letter,
    list as MutableList<String>
) {
    override fun convert(holder: CustomViewHolder, item: String) {
        holder.setText(R.id.tv_letter, item)
    }
}
