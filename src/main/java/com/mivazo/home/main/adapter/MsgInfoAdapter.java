/*
 * Binds each MsgInfo into an item_message_home row, filling an icon, title, content subtitle and
 * creation time straight from the entity's getters.
 */
package com.mivazo.home.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivazo.home.R;
import com.mivazo.home.base.CustomViewHolder;
import com.mivazo.home.entity.home.MsgInfo;

import java.util.List;

public class MsgInfoAdapter extends BaseQuickAdapter<MsgInfo, CustomViewHolder> {

    public MsgInfoAdapter(@Nullable List<MsgInfo> data) {
        super(R.layout.item_message_home, data);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder helper, MsgInfo item) {
        // The icon depends only on the notice type: 1 gives the system message icon, and any other
        // value, such as 0 or 2, gives the order message icon.
        helper.setImageResource(R.id.image,  item.getNoticeType()==1? R.drawable.icon_message_system:R.drawable.icon_message_order)
                .setText(R.id.title, item.getTitle())
                .setText(R.id.subtitle, item.getContent())
                .setText(R.id.time, item.getCreateTime());
    }
}
