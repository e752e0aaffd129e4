/*
 * Drives a chat list from one ArrayList of ChatBean. The constructor seeds index 0 with a
 * placeholder, and getItemViewType treats position 0 as a header that shows load-more status.
 * Every other row takes its view type from ChatBean.type: 1 my text, 2 passenger text, 3 my
 * location, 4 passenger location, 5 notice, 6 abnormal behavior, 7 system tip. Any other code gets
 * an empty view. Callers add rows with the two insertInfo overloads, mark send results by position
 * with updateDataSuccess or updateDataError, and change the header with updateLoadMoreStatus. Each
 * of these fires the matching notify call so the list redraws.
 */
package com.qualerel.car.im.chatroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualerel.car.im.R;
import com.qualerel.car.im.util.DateTimeUtil;
import com.zentafen.appconfig.AppKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天适配器类
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItems returns this same list, so changes made through it skip the notify calls below.
     */
    private final List<ChatBean> items = new ArrayList<>();
    /**
     * Header state: 1 loading, 2 all loaded, 3 failed. The header starts out as loading.
     */
    private int status = 1;
    private final Context mContext;

    public ChatAdapter(Context context) {
        // Placeholder bean for the header row. Its msgTime of 0 is what handleTime compares the
        // first message against.
        ChatBean chat = new ChatBean();
        chat.msgTime = 0;
        items.add(chat);
        mContext = context;
    }

    /**
     * Positions at or below 0 (the header) and past the end are ignored without notice. Otherwise
     * the bean is marked failed and its row is rebound so the error icon and text appear.
     */
    public void updateDataError(int position, String sendErrorDec) {
        if (position > 0 && position < items.size()) {
            ChatBean chatBean = items.get(position);
            chatBean.sendSuccessFlag = false;
            chatBean.sendErrorDec = sendErrorDec;
            notifyItemChanged(position);
        }
    }

    /**
     * Uses the same range check as updateDataError. It sets only the flag and leaves any earlier
     * sendErrorDec on the bean, but a successful bind clears the shown error text.
     */
    public void updateDataSuccess(int position) {
        if (position > 0 && position < items.size()) {
            ChatBean chatBean = items.get(position);
            chatBean.sendSuccessFlag = true;
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type code picks one layout and its matching holder. Because the codes are not
        // checked in numeric order, a new type has to be added to both this chain and
        // onBindViewHolder.
        if (viewType == 0) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_header_layout, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == 1) {
            View MeView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_me_layout, parent, false);
            return new ChatMeViewHolder(MeView);
        } else if (viewType == 2) {
            View passengerView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_passenger_layout, parent, false);
            return new ChatPassengerViewHolder(passengerView);
        } else if (viewType == 7) {
            View systemPassengerView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_system_msg_tip_layout, parent, false);
            return new SystemMsgTipViewHolder(systemPassengerView);
        } else if (viewType == 3) {
            View driverLocationView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_me_location_layout, parent, false);
            return new LocationViewHolder(driverLocationView);
        } else if (viewType == 4) {
            View passengerLocationView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_passenger_location_layout, parent, false);
            return new LocationPassengerViewHolder(passengerLocationView);
        } else if (viewType == 6) {
            View passengerLocationView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_abnormal_behavior_layout, parent, false);
            return new AbnormalBehaviorViewHolder(passengerLocationView);
        } else if (viewType == 5) {
            View passengerLocationView = LayoutInflater.from(mContext).inflate(R.layout.feature_im_item_chat_notice_layout, parent, false);
            return new NoticeViewHolder(passengerLocationView);
        } else {
            // Unknown type codes get a bare View, so the row draws nothing and onBindViewHolder
            // has no branch for it.
            View view = new View(mContext);
            return new EmptyViewHolder(view);
        }
    }

    /**
     * Shows the time label only when this message is at least 300 seconds (five minutes) after the
     * row above it. msgTime is in seconds and is multiplied by 1000 for Date. For example, with
     * the previous row at 1000, a row at 1299 hides its label and a row at 1300 shows it. The row
     * just under the header is compared with msgTime 0, so it normally shows its time.
     */
    private void handleTime(TextView textView, int position, ChatBean bean) {
        // 根据时间条件判断是否显示时间
        if (getItemCount() < 2) {
            return;
        }
        // Only message rows call this, and they sit at position 1 or later, so position - 1 never
        // drops below 0.
        ChatBean preBean = items.get(position - 1);
        if (preBean == null) {
            return;
        }
        if (bean.msgTime - preBean.msgTime >= 300) {
            // 与上一条相差5分钟及以上才显示
            textView.setVisibility(View.VISIBLE);
            textView.setText(DateTimeUtil.getTimeFormatText(new Date(bean.msgTime * 1000L), mContext));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own absolute position, not the position argument, is used for both the type
        // lookup and the item fetch.
        int pos = holder.getAbsoluteAdapterPosition();
        int itemViewType = getItemViewType(pos);
        if (itemViewType == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // A status outside 1 to 3 matches no case and leaves the header views as they were
            // last drawn.
            switch (status) {
                // 加载中
                case 1:
                    headerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    headerViewHolder.tvTip.setVisibility(View.VISIBLE);
                    headerViewHolder.tvTip.setText("加载中");
                    break;
                // 加载完成
                case 2:
                    // INVISIBLE hides both views but keeps the header's height, while the failure
                    // case removes the progress bar's space with GONE.
                    headerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    headerViewHolder.tvTip.setText("全部加载完成");
                    headerViewHolder.tvTip.setVisibility(View.INVISIBLE);
                    break;
                // 加载失败
                case 3:
                    headerViewHolder.progressBar.setVisibility(View.GONE);
                    headerViewHolder.tvTip.setVisibility(View.VISIBLE);
                    headerViewHolder.tvTip.setText("加载失败");
                    break;
            }
        } else if (itemViewType == 1) {
            ChatMeViewHolder meViewHolder = (ChatMeViewHolder) holder;
            ChatBean bean = items.get(pos);
            meViewHolder.tvContent.setText(bean.message);
            handleTime(meViewHolder.tvTime, pos, bean);
            // Holders are reused, so both read states set text and colour every time to avoid
            // keeping the previous row's values.
            if (bean.readFlag) {
                meViewHolder.tvReadFlag.setText("已读");
                meViewHolder.tvReadFlag.setTextColor(Color.parseColor("#33000000"));
            } else {
                meViewHolder.tvReadFlag.setText("未读");
                meViewHolder.tvReadFlag.setTextColor(Color.parseColor("#705FFF"));
            }
            // 发送失败的处理
            if (bean.sendSuccessFlag) {
                meViewHolder.tvReadFlag.setVisibility(View.VISIBLE);
                meViewHolder.ivErrorFlag.setVisibility(View.GONE);
                meViewHolder.tvErrorDec.setText("");
                meViewHolder.tvErrorDec.setVisibility(View.INVISIBLE);
            } else {
                meViewHolder.tvReadFlag.setVisibility(View.INVISIBLE);
                meViewHolder.ivErrorFlag.setVisibility(View.VISIBLE);
                meViewHolder.tvErrorDec.setText(bean.sendErrorDec);
                meViewHolder.tvErrorDec.setVisibility(View.VISIBLE);
            }
        } else if (itemViewType == 2) {
            ChatPassengerViewHolder passengerViewHolder = (ChatPassengerViewHolder) holder;
            ChatBean bean = items.get(pos);
            passengerViewHolder.tvContent.setText(bean.message);
            handleTime(passengerViewHolder.tvTime, pos, bean);
        } else if (itemViewType == 3) {
            LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
            ChatBean bean = items.get(pos);
            // Type 3 beans are expected to carry a location. Its name, address and static map
            // image fill the row, with a placeholder drawable shown while the image loads.
            ChatBean.Location location = bean.location;

            locationViewHolder.tvAddress.setText(location.name);
            locationViewHolder.tvDetailAddress.setText(location.address);
            Glide.with(mContext).load(location.staticImg).placeholder(R.drawable.feature_im_img_preview_default).into(locationViewHolder.ivMap);
            if (bean.readFlag) {
                locationViewHolder.tvReadFlag.setText("已读");
                locationViewHolder.tvReadFlag.setTextColor(Color.parseColor("#33000000"));
            } else {
                locationViewHolder.tvReadFlag.setText("未读");
                locationViewHolder.tvReadFlag.setTextColor(Color.parseColor("#705FFF"));
            }
            // 发送失败的处理
            if (bean.sendSuccessFlag) {
                locationViewHolder.tvReadFlag.setVisibility(View.VISIBLE);
                locationViewHolder.ivErrorFlag.setVisibility(View.GONE);
                locationViewHolder.tvErrorDec.setText("");
                locationViewHolder.tvErrorDec.setVisibility(View.INVISIBLE);
            } else {
                locationViewHolder.tvReadFlag.setVisibility(View.INVISIBLE);
                locationViewHolder.ivErrorFlag.setVisibility(View.VISIBLE);
                locationViewHolder.tvErrorDec.setText(bean.sendErrorDec);
                locationViewHolder.tvErrorDec.setVisibility(View.VISIBLE);
            }

            // Bubble width is the real screen width minus 83dp, scaled by 0.9. The compound *=
            // truncates back to int. If dp2pxInt(83f) gives 249 on a 1080 px screen, 831 becomes
            // 747.
            ViewGroup.LayoutParams layoutParams = locationViewHolder.llParentLayout.getLayoutParams();
            int width = ScreenUtils.getRealScreenWidth(AppKit.get());
            width -= ScreenUtils.dp2pxInt(83f);
            width *= 0.9;
            layoutParams.width = width;
            locationViewHolder.llParentLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams imageParams = locationViewHolder.ivMap.getLayoutParams();
            imageParams.width = width;

            // Keeps the map image at a 310:128 aspect ratio. A width of 747 gives 95616 / 310 =
            // 308.4, which truncates to 308.
            imageParams.height = (int) (width * 1.0f * 128 / 310);
            locationViewHolder.ivMap.setLayoutParams(imageParams);

            // 根据时间条件判断是否显示时间
            handleTime(locationViewHolder.tvTime, pos, bean);
        } else if (itemViewType == 4) {
            // Same layout and sizing as the type 3 row, but the passenger version has no read flag
            // or send-error views.
            LocationPassengerViewHolder locationViewHolder = (LocationPassengerViewHolder) holder;
            ChatBean bean = items.get(pos);
            ChatBean.Location location = bean.location;

            locationViewHolder.tvAddress.setText(location.name);
            locationViewHolder.tvDetailAddress.setText(location.address);
            Glide.with(mContext).load(location.staticImg).placeholder(R.drawable.feature_im_img_preview_default).into(locationViewHolder.ivMap);

            ViewGroup.LayoutParams layoutParams = locationViewHolder.llParentLayout.getLayoutParams();
            int width = ScreenUtils.getRealScreenWidth(AppKit.get());
            width -= ScreenUtils.dp2pxInt(83f);
            width *= 0.9;
            layoutParams.width = width;
            locationViewHolder.llParentLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams imageParams = locationViewHolder.ivMap.getLayoutParams();
            imageParams.width = width;

            imageParams.height = (int) (width * 1.0f * 128 / 310);
            locationViewHolder.ivMap.setLayoutParams(imageParams);

            // 根据时间条件判断是否显示时间
            handleTime(locationViewHolder.tvTime, pos, bean);
        } else if (itemViewType == 7) {
            SystemMsgTipViewHolder systemViewHolder = (SystemMsgTipViewHolder) holder;
            ChatBean bean = items.get(pos);
            systemViewHolder.tvTip.setText(bean.message);
            // 根据时间条件判断是否显示时间
            handleTime(systemViewHolder.tvTime, pos, bean);
        } else if (itemViewType == 6) {
            AbnormalBehaviorViewHolder abnormalBehaviorViewHolder = (AbnormalBehaviorViewHolder) holder;
            ChatBean bean = items.get(pos);
            // Types 6 and 5 expect systemTips to be set. The title is shown as plain text, and
            // SystemTipsUtil builds the styled body.
            ChatBean.SystemTips systemTips = bean.systemTips;
            String title = systemTips.title;
            SpannableStringBuilder content = SystemTipsUtil.getContent(systemTips);
            abnormalBehaviorViewHolder.tvTitle.setText(title);
            abnormalBehaviorViewHolder.tvDetailContent.setText(content);
            // 根据时间条件判断是否显示时间
            handleTime(abnormalBehaviorViewHolder.tvTime, pos, bean);
        } else if (itemViewType == 5) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            ChatBean bean = items.get(pos);
            // Same binding as type 6, drawn with the notice layout.
            ChatBean.SystemTips systemTips = bean.systemTips;
            String title = systemTips.title;
            SpannableStringBuilder content = SystemTipsUtil.getContent(systemTips);
            noticeViewHolder.tvTitle.setText(title);
            noticeViewHolder.tvDetailContent.setText(content);
            // 根据时间条件判断是否显示时间
            handleTime(noticeViewHolder.tvTime, pos, bean);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always reported as the header, whatever bean sits there.
        if (position == 0) {
            return 0;
        }
        ChatBean bean = items.get(position);
        return bean.type;
    }

    /**
     * Positions outside 0 to size - 1 are ignored. Otherwise one row is dropped and one removal is
     * reported.
     */
    @SuppressLint("all")
    private void remove(int position) {
        if (position < 0) {
            return;
        }
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public List<ChatBean> getItems() {
        return items;
    }

    /**
     * A null list is ignored. An empty list adds nothing and reports a zero-length insert. Sorting
     * the whole list puts new and old rows together in ChatBean's own order.
     */
    public void insertInfo(List<ChatBean> tempList) {
        if (tempList == null) {
            return;
        }
        if (!items.isEmpty()) {
            items.addAll(tempList);
            Collections.sort(items);
            // Reports tempList.size() new rows starting from position 1, just after the header,
            // whatever positions the sort gave them.
            notifyItemRangeInserted(1, tempList.size());
        } else {
            // Reached only when the list, header included, is empty. The new rows then start at
            // index 0, and getItemViewType draws the first of them as the header.
            items.addAll(tempList);
            notifyItemRangeInserted(0, tempList.size());
        }
    }

    /**
     * The new status is stored even when the list is empty, and it is drawn the next time row 0
     * binds.
     */
    public void updateLoadMoreStatus(int status) {
        this.status = status;
        if (!items.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    /**
     * Appends to the end without sorting and reports the last index as inserted. A null bean is
     * ignored.
     */
    public void insertInfo(ChatBean bean) {
        if (bean != null) {
            items.add(bean);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Placeholder holder for the bare View built for unknown type codes.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of a text message sent by this side: content, time label, read flag, and the error
     * icon and text shown when sending fails.
     */
    public static class ChatMeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;
        private final TextView tvTime;
        private final TextView tvReadFlag;
        private final TextView tvErrorDec;
        private final ImageView ivErrorFlag;

        public ChatMeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_me);
            tvContent = itemView.findViewById(R.id.tv_text_item_chat_me);
            tvReadFlag = itemView.findViewById(R.id.tv_read_flag_item_chat_me);
            tvErrorDec = itemView.findViewById(R.id.tv_time_item_chat_me_error_tip);
            ivErrorFlag = itemView.findViewById(R.id.iv_error_flag_item_chat_me);
        }
    }

    /**
     * Views of a passenger text message, which has only content and a time label.
     */
    private static class ChatPassengerViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvContent;
        private final TextView tvTime;

        public ChatPassengerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_text_item_chat_passenger);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_passenger);
        }
    }

    /**
     * Views of a location sent by this side. llParentLayout is the bubble whose width
     * onBindViewHolder sets at bind time.
     */
    private static class LocationViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDetailAddress;
        private final TextView tvAddress;
        private final ImageView ivMap;
        private final TextView tvTime;
        private final TextView tvReadFlag;
        private final TextView tvErrorDec;
        private final ImageView ivErrorFlag;
        private final LinearLayout llParentLayout;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDetailAddress = itemView.findViewById(R.id.tv_detail_address_item_chat_me_location);
            tvAddress = itemView.findViewById(R.id.tv_address_item_chat_me_location);
            ivMap = itemView.findViewById(R.id.iv_map_item_chat_me_location);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_me_location);
            tvReadFlag = itemView.findViewById(R.id.tv_read_flag_address_item_chat_me_location);
            tvErrorDec = itemView.findViewById(R.id.tv_error_tip_item_chat_me_location);
            ivErrorFlag = itemView.findViewById(R.id.iv_error_flag_address_item_chat_me_location);
            llParentLayout = itemView.findViewById(R.id.ll_parent_item_chat_me_location);
        }
    }

    /**
     * Views of a passenger location, which has the same map and address parts but no read or error
     * views.
     */
    private static class LocationPassengerViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDetailAddress;
        private final TextView tvAddress;
        private final ImageView ivMap;
        private final TextView tvTime;
        private final LinearLayout llParentLayout;

        public LocationPassengerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDetailAddress = itemView.findViewById(R.id.tv_detail_address_item_chat_passenger_location);
            tvAddress = itemView.findViewById(R.id.tv_address_item_chat_passenger_location);
            ivMap = itemView.findViewById(R.id.iv_map_item_chat_passenger_location);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_passenger_location);
            llParentLayout = itemView.findViewById(R.id.ll_parent_item_chat_passenger_location);
        }
    }

    /**
     * Views of a system tip row: the tip text and a time label.
     */
    private static class SystemMsgTipViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTip;
        private final TextView tvTime;

        public SystemMsgTipViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTip = itemView.findViewById(R.id.tv_item_chat_system_msg_tip);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_system_msg_tip);
        }
    }

    /**
     * Views of the header row, which onBindViewHolder toggles according to status.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTip;
        private final ProgressBar progressBar;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTip = itemView.findViewById(R.id.chat_item_header_text);
            progressBar = itemView.findViewById(R.id.chat_item_header_progressbar);
        }
    }

    /**
     * Views of an abnormal behavior row: a title, a styled body and a time label.
     */
    private static class AbnormalBehaviorViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvDetailContent;
        private final TextView tvTime;

        public AbnormalBehaviorViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title_item_chat_abnormal_behavior);
            tvDetailContent = itemView.findViewById(R.id.tv_text_item_chat_abnormal_behavior);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_abnormal_behavior);
        }
    }

    /**
     * Views of a notice row, which has the same three parts as the abnormal behavior row but its
     * own layout ids.
     */
    private static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvDetailContent;
        private final TextView tvTime;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title_item_chat_notice);
            tvDetailContent = itemView.findViewById(R.id.tv_text_item_chat_notice);
            tvTime = itemView.findViewById(R.id.tv_time_item_chat_notice);
        }
    }

}
