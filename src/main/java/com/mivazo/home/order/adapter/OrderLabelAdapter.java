/*
 * Shows each string as a label in the tvLabel view of a row.
 */
package com.mivazo.home.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivazo.home.R;
import com.mivazo.home.base.CustomViewHolder;

public class OrderLabelAdapter extends BaseQuickAdapter<String, CustomViewHolder> {

    @Override
    protected void convert(CustomViewHolder helper, String item) {
        helper.setText(R.id.tvLabel, item);
    }

    protected OrderLabelAdapter() {
        // Passes layout id 0 and no initial data list to the base adapter.
        super(0, null);
    }
}
