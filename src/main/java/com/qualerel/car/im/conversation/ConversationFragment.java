package com.qualerel.car.im.conversation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.common.IMLog;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.qualerel.car.im.IMSdkManager;
import com.qualerel.car.im.InstantMessagingSdk;
import com.qualerel.car.im.MyIMLog;
import com.qualerel.car.im.R;
import com.qualerel.car.im.RvItemClickListener;
import com.qualerel.car.im.chatroom.ChatRoomActivity;
import com.qualerel.car.im.util.DiffCallBack;
import com.qualerel.car.im.util.NoticePermission;
import com.qualerel.car.im.util.StatusBarHeightUtil;
import com.qualerel.car.im.view.IMToast;
import com.zentafen.appconfig.AppKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 会话列表界面
 */
public class ConversationFragment extends Fragment {

    private LinearLayout llCloseNoticeTip;
    private LinearLayout llTopTipLayout;
    private TextView tvOpenNotice;
    private RecyclerView recyclerView;
    private ConversationListAdapter conversationListAdapter;
    private TextView tvStatusView;
    private View rootView;
    private boolean initSdk = false;
    private long mLastNextSeq = 0;


    /**
     * 获取会话列表
     */
    private void fetchConversionList() {
        V2TIMConversationListFilter v2TIMConversationListFilter = new V2TIMConversationListFilter();
        v2TIMConversationListFilter.setConversationType(V2TIMConversation.V2TIM_C2C);
        v2TIMConversationListFilter.setHasUnreadCount(false);
        //nextSeq 从0开始，一次拉取全部会话
        V2TIMManager.getConversationManager().getConversationListByFilter(v2TIMConversationListFilter, 0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                IMToast.showToast(AppKit.get(), "会话列表拉取失败:" + code + "," + desc, Toast.LENGTH_LONG);
                IMLog.i("ConversationTAG", "failure, code:" + code + ", desc:" + desc);
            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                mLastNextSeq = v2TIMConversationResult.getNextSeq();
                IMLog.i("ConversationTAG", "success nextSeq:" + mLastNextSeq + ", isFinish:" + v2TIMConversationResult.isFinished());
                List<V2TIMConversation> v2TIMConversationList = v2TIMConversationResult.getConversationList();
                List<ConversationBean> outerList = new ArrayList<>();
                ConversationBean emptyTopConversation = conversationListAdapter.makeEmptyTopConversation();
                outerList.add(emptyTopConversation);
                List<ConversationBean> mockMessage = parse(v2TIMConversationList);
                outerList.addAll(mockMessage);
                conversationListAdapter.setData(outerList);
                conversationListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 获取所有未读消息数量
     */
    private void getTotalUnreadMessageCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onError(int code, String desc) {
                IMLog.i("imsdk", "failure, code:" + code + ", desc:" + desc);
            }

            @Override
            public void onSuccess(Long aLong) {
                IMLog.i("imsdk", "success");
                sendUnReadCountsLocalBroadcast(aLong);
            }
        });
    }

    /**
     * 会话列表进入会话详情
     */
    private void gotoChatRoom(ConversationBean data) {
        Intent intent = new Intent(requireActivity(), ChatRoomActivity.class);
        Bundle mBundle = new Bundle();
        ConversationBean mockMessageItemData = data;
        mBundle.putSerializable("message_item", mockMessageItemData);
        intent.putExtra("msg_data", mBundle);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feature_im_fragment_msg_list, container, false);
        initStatusBar(rootView);
        initView(rootView);
        initAdapter();
        initRvAnimation();
        initTopLayoutStatus();
        initViewData();
        initClickListener();
        initImListener();
        return rootView;
    }

    private void initImListener() {
        newMessageUpdateListener();
    }

    private void newMessageUpdateListener() {
        V2TIMConversationListener v2TIMConversationListener = new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                super.onNewConversation(conversationList);
                MyIMLog.e("MM_update", "onNewConversation#有会话新增");
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                super.onConversationChanged(conversationList);
                MyIMLog.e("MM_update", "onConversationChanged#有会话更新");
                List<ConversationBean> oldItems = conversationListAdapter.getItems();
                List<ConversationBean> oldListBeans = new ArrayList<>(oldItems);
                List<ConversationBean> newItems = parse(conversationList);
                List<ConversationBean> mergeList = merge(oldListBeans, newItems);
                conversationListAdapter.setData(mergeList);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldListBeans, mergeList), true);
                diffResult.dispatchUpdatesTo(conversationListAdapter);
            }

            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
                MyIMLog.e("MM_update", "onSyncServerStart#同步服务器会话开始");

            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();
                MyIMLog.e("MM_update", "onSyncServerFinish#同步服务器会话完成");
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
                MyIMLog.e("MM_update", "onSyncServerFailed#同步服务器会话失败");
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                super.onTotalUnreadMessageCountChanged(totalUnreadCount);
                MyIMLog.e("MM_update", "onTotalUnreadMessageCountChanged#会话未读总数变更通知");
                sendUnReadCountsLocalBroadcast(totalUnreadCount);
            }
        };
        V2TIMManager.getConversationManager().addConversationListener(v2TIMConversationListener);

    }

    private List<ConversationBean> merge(List<ConversationBean> oldListBeans, List<ConversationBean> newItems) {
        List<ConversationBean> finalResultList = new ArrayList<>(oldListBeans);
        List<ConversationBean> addList = new ArrayList<>(newItems);
        Iterator<ConversationBean> iterator = addList.iterator();
        while (iterator.hasNext()) {
            ConversationBean newItem = iterator.next();
            for (int i = 0; i < finalResultList.size(); i++) {
                ConversationBean oldItem = finalResultList.get(i);
                if (oldItem.conversationId.equals(newItem.conversationId)) {
                    finalResultList.set(i, newItem);
                    iterator.remove();
                }
            }
        }
        List<ConversationBean> tempList = new ArrayList<>(finalResultList);
        Collections.sort(addList);
        tempList.addAll(addList);
        Collections.sort(tempList);
        return tempList;
    }

    private List<ConversationBean> parse(List<V2TIMConversation> v2TIMConversations) {
        List<ConversationBean> resultList = new ArrayList<>();
        int size = v2TIMConversations.size();
        for (int i = 0; i < size; i++) {
            V2TIMConversation v2TIMConversation = v2TIMConversations.get(i);
            V2TIMMessage msg = v2TIMConversation.getLastMessage();
            if (msg != null && msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                ConversationBean conversationBean = ConversationBeanParse.parse(v2TIMConversation);
                if (conversationBean != null) {
                    resultList.add(conversationBean);
                }
            }
        }
        return resultList;
    }

    private void sendUnReadCountsLocalBroadcast(long total) {
        Intent intent = new Intent();
        intent.setAction("conversation_unread_total_number");
        intent.putExtra("conversation_unread_total_number", total);
        LocalBroadcastManager.getInstance(AppKit.get()).sendBroadcast(intent);
    }

    private void login() {
        InstantMessagingSdk.loginIM(new InstantMessagingSdk.LoginCallback() {
            @Override
            public void onSuccess() {
                fetchConversionList();
                getTotalUnreadMessageCount();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void initClickListener() {
        tvOpenNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticePermission.gotoOpenNoticeFlag(requireContext());
            }
        });
        llCloseNoticeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTopTipLayout.setVisibility(View.GONE);
            }
        });
        recyclerView.addOnItemTouchListener(new RvItemClickListener(recyclerView) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder holder) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                int currentPosition = holder.getAbsoluteAdapterPosition();
                if (currentPosition > 0) {
                    List<ConversationBean> mockMessage = conversationListAdapter.getItems();
                    if (currentPosition < mockMessage.size()) {
                        ConversationBean bean = mockMessage.get(currentPosition);
                        if (bean.msgLayoutType != 10000) {
                            gotoChatRoom(bean);
                            IMSdkManager.cleanConversationUnread(bean.conversationId);
                        }
                    }
                }
            }
        });
    }

    private void initViewData() {
        List<ConversationBean> dataList = new ArrayList<>();
        conversationListAdapter.setData(dataList);
    }

    private void initTopLayoutStatus() {
        if (NoticePermission.isNotificationEnabled(requireContext())) {
            llTopTipLayout.setVisibility(View.GONE);
        } else {
            llTopTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initRvAnimation() {
        // 所有条目动画时长置0，即关闭条目动画
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setAddDuration(0);
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setRemoveDuration(0);
        }
    }

    private void initView(View rootView) {
        tvOpenNotice = rootView.findViewById(R.id.tv_chat_list_open_notice);
        llCloseNoticeTip = rootView.findViewById(R.id.ll_chat_list_close_notice_tip);
        recyclerView = rootView.findViewById(R.id.rv_chat_list_page);
        llTopTipLayout = rootView.findViewById(R.id.ll_notice_tip_layout);
    }

    private void initStatusBar(View rootView) {
        tvStatusView = rootView.findViewById(R.id.tv_chat_fragment_status_view);
        StatusBarHeightUtil statusBarHeightUtil = StatusBarHeightUtil.INSTANCE;
        int statusBarHeight = statusBarHeightUtil.getStatusBarHeight();
        tvStatusView.setHeight(statusBarHeight);
    }

    private void initAdapter() {
        conversationListAdapter = new ConversationListAdapter(requireContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(conversationListAdapter);
        conversationListAdapter.setOnDelListener(new ConversationListAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                ConversationBean delItems = conversationListAdapter.getItems().get(pos);
                IMSdkManager.deleteConversationList(delItems.conversationId);
                conversationListAdapter.remove(pos);
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.feature_im_custom_divider);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initSdk = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        initTopLayoutStatus();
        if (initSdk) {
            fetchConversionList();
            getTotalUnreadMessageCount();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !initSdk) {
            login();
            initSdk = true;
        }
    }
}
