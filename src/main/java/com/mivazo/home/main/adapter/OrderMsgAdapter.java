package com.mivazo.home.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivazo.home.R;
import com.mivazo.home.base.CustomViewHolder;
import com.mivazo.home.entity.home.OrderMsgInfo;

import java.util.List;

import t0.f_2;
import t0.i_2;
import t0.j_2;

public class OrderMsgAdapter extends BaseQuickAdapter<OrderMsgInfo, CustomViewHolder> implements j_2 {

    public OrderMsgAdapter(@Nullable List<OrderMsgInfo> data) {
        super(R.layout.item_order_msg, data);
    }

    @Override
    public f_2 a(BaseQuickAdapter adapter) {
        return i_2.a(this, adapter);
    }

    @Override
    protected void m(@NonNull CustomViewHolder helper, OrderMsgInfo item) {
        // Every row shows the same three fields; nothing here varies by order kind.
        helper.setText(R.id.time, item.getCreateTime())
                .setText(R.id.title, item.getTitle())
                .setText(R.id.desc, item.getContent());

    }
}
