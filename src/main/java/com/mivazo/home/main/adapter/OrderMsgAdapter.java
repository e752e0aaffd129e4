/*
 * Binds OrderMsgInfo entries into item_order_msg rows, showing creation time, title and content,
 * and takes part in load-more paging by implementing LoadMoreModule.
 */
package com.mivazo.home.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.mivazo.home.R;
import com.mivazo.home.base.CustomViewHolder;
import com.mivazo.home.entity.home.OrderMsgInfo;

import java.util.List;


public class OrderMsgAdapter extends BaseQuickAdapter<OrderMsgInfo, CustomViewHolder> implements LoadMoreModule {

    public OrderMsgAdapter(@Nullable List<OrderMsgInfo> data) {
        super(R.layout.item_order_msg, data);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        // Re-declared only to call the interface's default implementation, so load-more behaves
        // exactly as LoadMoreModule provides.
        return LoadMoreModule.super.addLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder helper, OrderMsgInfo item) {
        // The three fields go to their views as they are, with no formatting or null handling
        // here.
        helper.setText(R.id.time, item.getCreateTime())
                .setText(R.id.title, item.getTitle())
                .setText(R.id.desc, item.getContent());

    }
}
