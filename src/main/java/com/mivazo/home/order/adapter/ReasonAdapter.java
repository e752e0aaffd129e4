/*
 * Binds each CancelReasonInfo to a row showing its reason text and a checked or unchecked icon
 * taken from its isSelect flag.
 */
package com.mivazo.home.order.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivazo.home.R;
import com.mivazo.home.base.CustomViewHolder;
import com.mivazo.home.entity.order.CancelReasonInfo;

import java.util.List;

public class ReasonAdapter extends BaseQuickAdapter<CancelReasonInfo, CustomViewHolder> {

    public ReasonAdapter(@Nullable List<CancelReasonInfo> data) {
        super(R.layout.item_cancel_reason, data);
    }


    @Override
    protected void convert(@NonNull CustomViewHolder helper, CancelReasonInfo item) {
        // The icon is recomputed from isSelect on each bind, so a caller changes a check mark by
        // updating the flag and notifying the adapter.
        helper.setText(R.id.tv_reason, item.reason)
                .setBackgroundResource(R.id.iv_select, item.isSelect?R.drawable.ic_select_checked:R.drawable.ic_select_normal);
    }
}
