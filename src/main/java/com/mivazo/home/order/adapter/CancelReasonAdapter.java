/*
 * Shows groups of cancel reasons, each group row holding a nested list of reasons bound by
 * ReasonAdapter, and lets one reason at a time be selected. Expansion and the group's selected tag
 * come from flags on WrapperReasonInfo; a tap on a nested reason updates the CancelReasonInfo
 * flags and reports the choice through ReasonSelectListener.
 */
package com.mivazo.home.order.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivazo.home.R;
import com.mivazo.home.base.CustomViewHolder;
import com.mivazo.home.entity.order.CancelReasonInfo;
import com.mivazo.home.entity.order.WrapperReasonInfo;

import java.util.List;

public class CancelReasonAdapter extends BaseQuickAdapter<WrapperReasonInfo, CustomViewHolder> {
    /**
     * Needed to build the layout manager for each nested list.
     */
    private Context context;
    /**
     * Optional; when unset, taps still update selection but nothing is reported.
     */
    private ReasonSelectListener selectListener;

    public CancelReasonAdapter(Context context, @Nullable List<WrapperReasonInfo> data) {
        super(R.layout.item_wrapper_reason, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull CustomViewHolder helper, WrapperReasonInfo item) {
        // The tag shows only when the group is selected, and the nested list shows only when the
        // group is expanded, with the arrow matching that state.
        helper.setText(R.id.tv_desc, item.groupDesc)
                .setGone(R.id.tv_tag, !item.isSelect)
                .setBackgroundResource(R.id.iv_expand, item.isExpand ? R.drawable.ic_arrows_up : R.drawable.ic_arrows_down)
                .setGone(R.id.rv_reason, !item.isExpand);

        RecyclerView rvReason = helper.getView(R.id.rv_reason);
        rvReason.setLayoutManager(new LinearLayoutManager(context));
        // A fresh ReasonAdapter over the group's own list is made on every bind, so it always
        // reflects the current flags.
        ReasonAdapter reasonAdapter = new ReasonAdapter(item.reasonList);
        rvReason.setAdapter(reasonAdapter);

        // Toggle the tapped reason and clear every other one in the group
        reasonAdapter.setOnItemClickListener((adapter, view, position) -> {
            CancelReasonInfo reasonInfo = item.reasonList.get(position);
            for (CancelReasonInfo info : item.reasonList) {
                // Items are matched by reason text, not by position.
                if (info.reason.equals(reasonInfo.reason)) {
                    info.isSelect = !reasonInfo.isSelect;

                    if (selectListener != null && info.isSelect) {
                        // Example: tapping an unselected reason selects it and reports its reason
                        // and enumCode; tapping it again deselects it and reports two empty
                        // strings instead.
                        selectListener.onReasonSelected(info.reason, info.enumCode);
                    } else if (selectListener != null) {
                        selectListener.onReasonSelected("", "");
                    }
                    continue;
                }
                info.isSelect = false;
            }
            // Redraws the whole nested list so both the new check and the cleared ones show; the
            // group's own flags are not touched here.
            reasonAdapter.notifyDataSetChanged();

        });

    }

    public void setSelectListener(ReasonSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ReasonSelectListener {
        void onReasonSelected(String reason, String enumCode);
    }
}
