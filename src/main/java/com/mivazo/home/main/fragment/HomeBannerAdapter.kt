package com.mivazo.home.main.fragment

import com.bumptech.glide.Glide
import com.mivazo.home.R
import com.mivazo.home.framework.response.BannerResponse
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class HomeBannerAdapter internal constructor(
    list: List<BannerResponse.Banner>
) : BannerImageAdapter<BannerResponse.Banner>(list) {

    override fun onBindView(
        holder: BannerImageHolder,
        data: BannerResponse.Banner,
        position: Int,
        size: Int
    ) {
        // Loads the banner's imgUrl into the holder's image view, with ic_home_top_bg as placeholder;
        // Glide.with ties the load to itemView.
        Glide.with(holder.itemView)
            .load(data.imgUrl)
            .placeholder(R.drawable.ic_home_top_bg)
            .into(holder.imageView)
    }
}
