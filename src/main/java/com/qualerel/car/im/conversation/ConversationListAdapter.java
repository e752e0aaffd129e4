package com.qualerel.car.im.conversation;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualerel.car.im.MyIMLog;
import com.qualerel.car.im.R;
import com.qualerel.car.im.bridge.RouteConfig;
import com.qualerel.car.im.util.DateTimeUtil;
import com.qualerel.car.im.view.SwipeMenuLayout;

import router.RouterNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the conversation list. Row 0 is a header row for order and system messages; every
 * other row is a swipeable conversation row chosen by its msgLayoutType.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ConversationBean> items;
    private final Context mContext;
    private onSwipeListener mOnSwipeListener;

    /**
     * The header row is added here. setData replaces the whole list, so the header survives a
     * setData call only if the new data includes it.
     */
    public ConversationListAdapter(Context context) {
        items = new ArrayList<>();
        items.add(makeEmptyTopConversation());
        this.mContext = context;
    }

    /**
     * Masks a tail phone title. For example, "尾号5678" takes the last four characters "5678", keeps
     * "56" and gives "尾号56**". A value shorter than four characters, or null, is returned
     * unchanged because the exception is swallowed.
     */
    private String getTailPhone(String tailPhone) {
        try {
            String temp = tailPhone.substring(tailPhone.length() - 4);
            String result = temp.substring(0, temp.length() - 2) + "**";
            tailPhone = "尾号" + result;
        } catch (Throwable ignore) {
        }
        return tailPhone;
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. A non-empty one is a partial refresh that
        // touches only the changed fields.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            MyIMLog.e("FWQQAAAAAA", "===onBindViewHolder  1111111111");
        } else {
            // 实现局部刷新的逻辑
            int viewType = getItemViewType(position);
            if (viewType == ConversationType.TYPE_COMMON_LAYOUT) {
                MyIMLog.e("FWQQAAAAAA", "===onBindViewHolder  2222222");
                // 更新UI
                MsgListViewHolder viewHolder = (MsgListViewHolder) holder;
                // Only the first payload is read. It must be a Bundle whose keys name the changed
                // fields, otherwise the cast fails.
                Bundle diffBundle = (Bundle) payloads.get(0);
                for (String key : diffBundle.keySet()) {
                    switch (key) {
                        case "title":
                            String title = diffBundle.getString("title");
                            viewHolder.tvTitle.setText(title);
                            break;
                        case "msg":
                            String msg = diffBundle.getString(key);
                            viewHolder.tvContent.setText(msg);
                            break;
                        case "unReadCounts":
                            int unReadCounts = diffBundle.getInt(key);
                            // This must match the full bind below. Counts of 0 or less hide the
                            // badge but keep its space, and counts over 99 show "99+" in a smaller
                            // font.
                            if (unReadCounts > 0) {
                                viewHolder.tvUnReadCounts.setVisibility(View.VISIBLE);
                                String unReadCountStr;
                                if (unReadCounts > 99) {
                                    // Both branches set the text size because recycled holders
                                    // keep the size from their last bind.
                                    viewHolder.tvUnReadCounts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                                    unReadCountStr = "99+";
                                } else {
                                    viewHolder.tvUnReadCounts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    unReadCountStr = String.valueOf(unReadCounts);
                                }
                                viewHolder.tvUnReadCounts.setText(unReadCountStr);
                            } else {
                                viewHolder.tvUnReadCounts.setVisibility(View.INVISIBLE);
                            }
                            break;
                        case "time":
                            long time = diffBundle.getLong(key);
                            // time is stored in seconds and scaled to milliseconds before
                            // formatting.
                            viewHolder.tvTime.setText(DateTimeUtil.getTimeFormatText(time * 1000, mContext));
                            break;
                        case "headUrl":
                            String headUrl = diffBundle.getString(key);
                            Glide.with(mContext).load(headUrl).placeholder(R.drawable.feature_im_chat_head_img_male).into(viewHolder.ivHead);
                            break;
                    }
                }
            } else {
                // The header row has no changeable fields, so partial refreshes for it are
                // ignored.
                MyIMLog.e("FWQQAAAAAA", "===onBindViewHolder  333333");
            }
        }
    }

    /**
     * Returns the live list, not a copy. setData swaps in a new list, so a reference taken earlier
     * goes stale.
     */
    public List<ConversationBean> getItems() {
        return items;
    }

    /**
     * Sentinel for the header row. None of these values are ever displayed. orderKey is
     * Long.MAX_VALUE so that sorting by descending orderKey keeps it first.
     */
    public ConversationBean makeEmptyTopConversation() {
        long resId = Long.MAX_VALUE;
        ConversationBean conversationBean = new ConversationBean();
        conversationBean.messageId = String.valueOf(resId);
        conversationBean.time = Long.MAX_VALUE;
        conversationBean.msg = String.valueOf(resId);
        conversationBean.type = Integer.MAX_VALUE;
        conversationBean.headUrl = String.valueOf(resId);
        conversationBean.tailPhone = String.valueOf(resId);
        conversationBean.unReadCounts = 0;
        conversationBean.senderUserId = String.valueOf(resId);
        conversationBean.title = String.valueOf(resId);
        conversationBean.id = String.valueOf(resId);
        conversationBean.orderKey = resId;
        conversationBean.conversationId = String.valueOf(resId);
        conversationBean.receiverUserId = String.valueOf(resId);
        // This type alone routes the item to the header layout and holder.
        conversationBean.msgLayoutType = ConversationType.TYPE_HEAD_LAYOUT;
        return conversationBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current position rather than the argument. It can be
        // RecyclerView.NO_POSITION if the row was removed before binding.
        int pos = holder.getAbsoluteAdapterPosition();
        int viewType = getItemViewType(pos);
        if (viewType == ConversationType.TYPE_HEAD_LAYOUT) {
            MyIMLog.e("FWQQAAAAAA", "onBindViewHolder 1111111111");
            TopLayoutViewHolder layoutViewHolder = (TopLayoutViewHolder) holder;
            // Click listeners are set again on every bind because holders are recycled across
            // rows.
            layoutViewHolder.orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到订单消息列表
                    RouterNavigator.build(RouteConfig.getOrderMessageRouter())
                            .navigate(mContext);
                }
            });
            layoutViewHolder.systemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到系统消息列表
                    RouterNavigator.build(RouteConfig.getNoticeMessageRouter())
                            .navigate(mContext);
                }
            });
        } else {
            MyIMLog.e("FWQQAAAAAA", "onBindViewHolder 22222222");

            MsgListViewHolder layoutViewHolder = (MsgListViewHolder) holder;
            // The root view of the conversation row layout must be a SwipeMenuLayout, otherwise
            // this cast fails.
            SwipeMenuLayout swipeMenuLayout = ((SwipeMenuLayout) holder.itemView);
            swipeMenuLayout.setIos(true).setLeftSwipe(true);

            ConversationBean conversationBean = items.get(pos);
            layoutViewHolder.tvTitle.setText(conversationBean.title);
            layoutViewHolder.tvContent.setText(conversationBean.msg);
            if (conversationBean.unReadCounts > 0) {
                layoutViewHolder.tvUnReadCounts.setVisibility(View.VISIBLE);
                String unReadCountStr;
                if (conversationBean.unReadCounts > 99) {
                    layoutViewHolder.tvUnReadCounts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    unReadCountStr = "99+";
                } else {
                    layoutViewHolder.tvUnReadCounts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    unReadCountStr = String.valueOf(conversationBean.unReadCounts);
                }
                layoutViewHolder.tvUnReadCounts.setText(unReadCountStr);
            } else {
                layoutViewHolder.tvUnReadCounts.setVisibility(View.INVISIBLE);
            }
            // The same seconds-to-milliseconds scaling as the partial refresh.
            layoutViewHolder.tvTime.setText(DateTimeUtil.getTimeFormatText(conversationBean.time * 1000, mContext));
            Glide.with(mContext)
                    .load(conversationBean.headUrl)
                    .placeholder(R.drawable.feature_im_chat_head_img_male)
                    .into(layoutViewHolder.ivHead);

            //左划-删除按钮
            layoutViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeListener != null) {
                        // The position is read at click time, so it stays correct after earlier
                        // rows have been removed. It may be NO_POSITION, and listeners should
                        // expect that.
                        mOnSwipeListener.onDel(holder.getAbsoluteAdapterPosition());
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).msgLayoutType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the header gets a conversation row, including unknown types.
        if (viewType == ConversationType.TYPE_HEAD_LAYOUT) {
            View headLayout = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_list_top_layout,
                    parent, false);
            return new TopLayoutViewHolder(headLayout);
        } else {
            View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_list_layout, parent,
                    false);
            return new MsgListViewHolder(itemLayout);
        }
    }

    public static class TopLayoutViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout orderLayout;
        private final RelativeLayout systemLayout;

        public TopLayoutViewHolder(@NonNull View itemView) {
            super(itemView);
            orderLayout = itemView.findViewById(R.id.ll_conversation_top_order_layout);
            systemLayout = itemView.findViewById(R.id.ll_conversation_top_system_layout);
        }
    }

    public static class MsgListViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivHead;
        private final TextView tvUnReadCounts;
        private final TextView tvTitle;
        private final TextView tvContent;
        private final TextView tvTime;
        private final Button btnDelete;

        public MsgListViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head_item_chat_list);
            tvUnReadCounts = itemView.findViewById(R.id.tv_un_read_counts_item_chat_list);
            tvTitle = itemView.findViewById(R.id.tv_tail_phone_item_chat_list);
            tvContent = itemView.findViewById(R.id.tv_msg_item_chat_list);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_list);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }

    /**
     * Removes one row and animates it. Out-of-range indexes are swallowed. Index 0 removes the
     * header row.
     */
    public void remove(int index) {
        try {
            items.remove(index);
            notifyItemRemoved(index);
            // 局部刷新，而非全局刷新
            if (items.size() - index > 0) {
                notifyItemRangeChanged(index, items.size() - index);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty data keeps the current items. No notify call is made here, so the caller must
     * refresh the view.
     */
    public void setData(List<ConversationBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // This clears the previous list in place, so any list obtained from getItems() becomes
        // empty.
        items.clear();
        List<ConversationBean> tempData = new ArrayList<>();
        for (ConversationBean conversationBean : data) {
            // Every title must be non-null, or this throws outside any catch.
            if (conversationBean.title.contains("尾号")) {
                conversationBean.title = getTailPhone(conversationBean.title);
            }
        }
        // Copying means later changes to the caller's list do not reach the adapter. The beans
        // themselves are shared, and their titles are masked in place.
        tempData.addAll(data);
        items = tempData;
    }

    public void setOnDelListener(onSwipeListener onDelListener) {
        this.mOnSwipeListener = onDelListener;
    }

    public interface onSwipeListener {
        void onDel(int pos);
    }
}
