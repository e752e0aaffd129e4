/*
 * Shows a one-to-one chat with a passenger, backed by the V2TIM SDK. onCreate reads the peer from
 * the launching intent's msg_data bundle, builds the views, logs in through InstantMessagingSdk
 * and, once logged in, registers a new-message listener and loads the first history page. Outgoing
 * text, quick-reply and location messages are added to ChatAdapter first and then sent as
 * Gson-encoded custom messages; their businessID decides how parseCustomMessage turns incoming and
 * historical messages back into ChatBean rows. While resumed, a Timer polls order details every 3
 * seconds, by peer account or by order id depending on comeFrom, driving the order card, status
 * button and input bar. Scrolling to the top pages older history using lastMsg as the cursor, and
 * PanelSwitchHelper coordinates the keyboard with the quick-reply panel.
 */
package com.qualerel.car.im.chatroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.ContentScrollMeasurer;
import com.effective.android.panel.view.panel.PanelView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.tencent.imsdk.common.IMLog;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.qualerel.car.im.IMSdkManager;
import com.qualerel.car.im.InstantMessagingSdk;
import com.qualerel.car.im.MyIMLog;
import com.qualerel.car.im.R;
import com.qualerel.car.im.RvItemClickListener;
import com.qualerel.car.im.bridge.RouteConfig;
import com.qualerel.car.im.conversation.ConversationBean;
import com.qualerel.car.im.network.GetImOrderDetailRequest;
import com.qualerel.car.im.network.GetImOrderDetailResponse;
import com.qualerel.car.im.network.GetImOrderDetailWithOrderIdRequest;
import com.qualerel.car.im.network.NetworkController;
import com.qualerel.car.im.network.PhoneSwitcherRequest;
import com.qualerel.car.im.network.PhoneSwitcherResponse;
import com.qualerel.car.im.network.ReadImAllMsgRequest;
import com.qualerel.car.im.network.ReadImAllMsgResponse;
import com.qualerel.car.im.network.ShortcutRequestBody;
import com.qualerel.car.im.network.ShortcutResponseBody;
import com.qualerel.car.im.util.FrontUtil;
import com.qualerel.car.im.util.ViewClick;
import com.qualerel.car.im.view.IMToast;
import com.mivazo.home.router.OrderDetailRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import router.RouterNavigator;

import prefs.SpHelper;

import keyboard.ClickListener;
import keyboard.FocusListener;
import keyboard.KeyboardChangeListener;
import keyboard.PanelListener;

import popup.AnchoredPopup;

import util2.StatusBarHelper;

public class ChatRoomActivity extends AppCompatActivity {
    /**
     * Number of messages requested per history page in fetchHistory.
     */
    private static final int PAGE_SIZE = 10;
    private static final String TAG = "ChatRoomActivityA";
    /**
     * Bound to the main looper, so the delayed runnable that fetchHistory posts from the SDK
     * callback runs on the UI thread, where adapter changes belong.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only when the chat is opened from a conversation item (comeFrom 1); it is the id whose
     * unread count is cleared on open and on each shown incoming message.
     */
    private String conversationId;
    /**
     * Starts empty. It is filled from the intent when the chat is opened by order (comeFrom 2) and
     * replaced by each non-null poll in startTimer. It is sent inside every outgoing custom
     * message and in the phone-switcher request.
     */
    private String passengerOrderId = "";
    /**
     * Pixels between the bottom of the last visible chat row and the bottom of the list's padded
     * area, recomputed on every scroll in initPanelSwitchHelper. Example: list height 1200, bottom
     * padding 0 and last row bottom 900 give 300; once content overflows, a row bottom of 1300
     * gives -100.
     */
    private int unfilledHeight;
    private EditText editText;
    private TextView tvSendMsg;

    private PanelSwitchHelper mPanelSwitchHelper;
    /**
     * Chat list; besides its adapter it receives the PanelSwitchHelper in initPanelSwitchHelper.
     */
    private AutoHidePanelRecyclerView rvChatList;
    private RecyclerView rvQuickReply;
    private RecyclerView mRvTag;

    private QuickReplyAdapter adapterReply;
    private ImageView ivQuickSwitch;
    private ImageView ivSelectLocation;
    private TextView title;
    /**
     * Title text: the conversation title when coming from the list, or the intent's phone masked
     * by getTailPhone when coming by order.
     */
    private String phoneEndNumber;
    /**
     * Peer's IM user id. The history query, every send, the incoming-message filter, the read-all
     * request and the account-based poll all target it, so it must be set by initIntentData before
     * any of them run.
     */
    private String receiverUserIDFromIntent;
    private ChatAdapter mChatAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView btnStatusOrder;
    private LinearLayout mBackLayout;
    private Boolean showPhoneAfter4Switch = false;
    private LinearLayout ll_send_msg_layout;
    private TextView tv_cannot_send_msg_layout;

    private LinearLayout flOrderInfoLayout;
    private TextView tvOrderTime;
    private TextView tvOrderStartCity;
    private TextView tvOrderStartDetailAddress;
    private TextView tvOrderEndCity;
    private TextView tvOrderEndDetailAddress;
    private TextView tvEndPoint;
    private TextView tvStartPoint;
    private FrameLayout flOrderTagsAndButtonLayout;
    // 1: 从会话列表进入, 2: 通过订单号进入
    private int comeFrom = 0;
    /**
     * These three values go into the businessID field of outgoing custom messages;
     * parseCustomMessage accepts them, plus peer variants such as passengerText and
     * passengerLocation, when reading messages back.
     */
    public static final String textBusinessID = "text";
    public static final String shortcutBusinessID = "shortcut";
    public static final String locationBusinessID = "location";
    /**
     * Request code for the location picker; onActivityResult acts only on results carrying this
     * same code.
     */
    private static final int searchpoi = 1102;


    /**
     * A single instance, so onDestroy removes exactly the listener that initReceiverListener
     * registered.
     */
    private final AdvancedMsgListener advancedMsgListener = new AdvancedMsgListener();
    /**
     * Paging cursor for getC2CHistoryMessageList: null before any page has delivered messages,
     * then the last element of the most recent non-empty page. After the first call a null value
     * is read as no more history.
     */
    private V2TIMMessage lastMsg;
    /**
     * Counts fetchHistory calls, including ones that return early; values above 1 mean the call is
     * paging beyond the first page.
     */
    private int page = 0;
    /**
     * Guards against overlapping history requests. It is set before the SDK call and cleared
     * either in onError or in the delayed runnable that inserts the page.
     */
    private volatile boolean isLoadingHistory = false;
    /**
     * Paging is triggered only when a scroll settles (SCROLL_STATE_IDLE), not on each scroll frame
     * or during a fling.
     */
    private final RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 滚动停止时，到达顶部则加载更多历史消息
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                MyIMLog.d(TAG, ("SCROLL_STATE_IDLE=true"));
                // canScrollVertically(1) false means the list cannot move further down. Because
                // this is tested first, a list short enough to fit on screen, blocked in both
                // directions, counts as bottom and never triggers paging.
                if (!rvChatList.canScrollVertically(1)) {
                    // 到达底部
                    MyIMLog.d(TAG, ("到达底部"));
                } else if (!rvChatList.canScrollVertically(-1)) {
                    // 到达顶部
                    MyIMLog.d(TAG, ("到顶了"));
                    fetchHistory();
                }
            }
        }
    };
    /**
     * Each Timer runs its own background thread. The pairs are created in onResume through
     * startTimer or startTimer2 and are cancelled and nulled in onPause.
     */
    private volatile TimerTask timerTask2;
    private volatile TimerTask timerTask;
    private volatile Timer timer;
    private volatile Timer timer2;

    /**
     * Parses the location picker's JSON result into an outgoing location row of type 3, the same
     * type parseCustomMessage gives to locations sent by the logged-in user. Missing text fields
     * become empty strings through optString.
     */
    public static ChatBean createMeLocationChatBean(String locationStr) {
        try {
            JSONObject object = new JSONObject(locationStr);
            String name = object.optString("name");
            String address = object.optString("address");
            String latitudeStr = object.optString("latitude");
            String longitudeStr = object.optString("longitude");
            String staticImg = object.optString("staticImg");
            // A missing or non-numeric latitude or longitude makes parseDouble throw; the catch
            // below turns that into a null return, so callers must null-check.
            double latitude = Double.parseDouble(latitudeStr);
            double longitude = Double.parseDouble(longitudeStr);
            ChatBean bean = new ChatBean();
            bean.type = 3;
            ChatBean.Location locationBean = new ChatBean.Location();
            locationBean.name = name;
            locationBean.address = address;
            locationBean.latitude = latitude;
            locationBean.longitude = longitude;
            locationBean.staticImg = staticImg;
            bean.location = locationBean;
            bean.sendSuccessFlag = true;
            bean.readFlag = true;
            // sendTime is the local creation time; rows parsed from the SDK carry msgTime from the
            // message instead.
            bean.sendTime = System.currentTimeMillis();
            return bean;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the backend to mark every message from the peer as read. Success is only logged and
     * errors are ignored. It runs once in onCreate and again for each incoming message that is
     * shown.
     */
    private void clearUnReadMsg() {
        ReadImAllMsgRequest request = new ReadImAllMsgRequest();
        request.toAccount = receiverUserIDFromIntent;
        NetworkController.getInstance().readImAllMsg(request, new NetworkController.BeanCallBack<ReadImAllMsgResponse>() {
            @Override
            public void onSuccess(ReadImAllMsgResponse bean) {
                MyIMLog.e(TAG, ("readImAllMsg#onSuccess"));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Hides the input bar and shows the cannot-send notice; used when a poll returns no order
     * detail at all.
     */
    private void disableSendMsgUI() {
        ll_send_msg_layout.setVisibility(View.GONE);
        tv_cannot_send_msg_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the next page of older messages and inserts it through the adapter. Values passed to
     * updateLoadMoreStatus here are 1 while paging past the first page, 2 when a load ends, is
     * refused or finds nothing more, and 3 when the SDK call fails.
     */
    private void fetchHistory() {
        // page is bumped before the checks below, so a call that returns early still counts toward
        // page > 1.
        page++;
        if (page > 1) {
            mChatAdapter.updateLoadMoreStatus(1);
        }
        // Past the first call, a null cursor means no page has ever delivered a message, so there
        // is nothing older to ask for.
        if (page > 1 && lastMsg == null) {
            mChatAdapter.updateLoadMoreStatus(2);
            return;
        }

        // A top-of-list scroll while a request is in flight only resets the indicator instead of
        // sending a second request with the same cursor.
        if (isLoadingHistory) {
            MyIMLog.e("isLoadingHistory", ("isLoadingHistory=true"));
            mChatAdapter.updateLoadMoreStatus(2);
            return;
        }
        isLoadingHistory = true;
        // lastMsg is the cursor: null on the first request, then the oldest message of the
        // previous page, so each call asks for up to PAGE_SIZE messages older than anything shown.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(receiverUserIDFromIntent, PAGE_SIZE, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                final int size = v2TIMMessages.size();
                MyIMLog.e("fetchHistory", ("onSuccess size:" + size));
                // An empty page means there is nothing older; the indicator is set to 2 and the
                // cursor is left as it was.
                if (size == 0) {
                    // 没有更多历史消息
                    mChatAdapter.updateLoadMoreStatus(2);
                    if (page > 1) {
                    }
                } else {
                    // Only custom-element messages with a recognised businessID survive parsing,
                    // so chatBeanList can be shorter than the page, or empty.
                    List<ChatBean> chatBeanList = parseV2TIMMessageList(v2TIMMessages);
                    // The page comes newest first: reversed, messages of the same second keep their order.
                    Collections.reverse(chatBeanList);
                    // Collections.sort is stable, so rows that compare equal under ChatBean's
                    // ordering keep the oldest-first order the reverse produced.
                    sort(chatBeanList);
                    MyIMLog.e("fetchHistory", ("onSuccess sort size:" + chatBeanList.size()));
                    // Insertion runs 50 ms later on the main looper. isLoadingHistory is cleared
                    // only inside it, so a new top-of-list scroll cannot start a request before
                    // this page is in the adapter.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadingHistory = false;
                            if (chatBeanList.size() != 0) {
                                mChatAdapter.updateLoadMoreStatus(2);
                                mChatAdapter.insertInfo(chatBeanList);
                                // lastMsg still null means this is the first page, so the list
                                // jumps to the newest message; later pages are inserted without
                                // moving to the bottom.
                                if (lastMsg == null) {
                                    scrollToBottom();
                                }
                                // The page arrives newest first, so its last element is the oldest
                                // message and becomes the cursor for the next older page. Example:
                                // a full page at indexes 0 to 9 sets lastMsg to index 9.
                                lastMsg = v2TIMMessages.get(size - 1);
                            } else {
                                mChatAdapter.updateLoadMoreStatus(2);
                                // The cursor advances even when every message of the page was
                                // filtered out, so a page with no displayable messages does not
                                // stop paging.
                                lastMsg = v2TIMMessages.get(size - 1);
                            }
                        }
                    }, 50);

                }
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the cursor is unchanged, so the next scroll to the top retries the
                // same page.
                isLoadingHistory = false;
                MyIMLog.e("fetchHistory", ("onError code=" + code + ", desc=" + desc));
                IMToast.showToast(ChatRoomActivity.this, "消息列表拉取失败:" + code + "," + desc, Toast.LENGTH_LONG);
                mChatAdapter.updateLoadMoreStatus(3);
            }
        });
    }

    /**
     * Builds one list with plain tags first and highlighted tags after, each kept in input order.
     * Null lists and null or empty strings are skipped. Example: [a, "", b] and [c] give a and b
     * unhighlighted, then c highlighted.
     */
    private List<ChatOrderTag> getChatOrderTagList(List<String> tagList, List<String> highLightTagList) {
        List<ChatOrderTag> list = new ArrayList<>();
        if (tagList != null && !tagList.isEmpty()) {
            int size = tagList.size();
            for (int i = 0; i < size; i++) {
                String tagText = tagList.get(i);
                if (tagText != null && !tagText.isEmpty()) {
                    ChatOrderTag tag = new ChatOrderTag();
                    tag.tag = tagText;
                    tag.highLight = false;
                    list.add(tag);
                }
            }
        }
        if (highLightTagList != null && !highLightTagList.isEmpty()) {
            int size = highLightTagList.size();
            for (int i = 0; i < size; i++) {
                String tagText = highLightTagList.get(i);
                if (tagText != null && !tagText.isEmpty()) {
                    ChatOrderTag tag = new ChatOrderTag();
                    tag.tag = tagText;
                    tag.highLight = true;
                    list.add(tag);
                }
            }
        }
        return list;
    }

    /**
     * Fallback quick replies, used when the shortcut request fails or returns no usable list.
     * shortcutType runs from 1 to 4 in display order.
     */
    private List<ShortcutResponseBody.Body> getDefaultShortcutList() {
        List<ShortcutResponseBody.Body> list = new ArrayList<>();
        ShortcutResponseBody.Body body = new ShortcutResponseBody.Body();
        body.shortcutType = 1;
        body.shortcutValue = ("车上有亲友，你是否愿意同行？");

        ShortcutResponseBody.Body body2 = new ShortcutResponseBody.Body();
        body2.shortcutType = 2;
        body2.shortcutValue = ("我想和你商量一下高速费，可以吗？");

        ShortcutResponseBody.Body body3 = new ShortcutResponseBody.Body();
        body3.shortcutType = 3;
        body3.shortcutValue = ("请问有携带宠物或者大件行李吗？");
        ShortcutResponseBody.Body body4 = new ShortcutResponseBody.Body();
        body4.shortcutType = 4;
        body4.shortcutValue = ("请问是1个人出行吗？");
        list.add(body);
        list.add(body2);
        list.add(body3);
        list.add(body4);
        return list;
    }

    /**
     * Requests the phone-switcher setting for the current passengerOrderId; both outcomes are only
     * logged and nothing on screen changes.
     */
    private void getPhoneSwitcher() {
        PhoneSwitcherRequest request = new PhoneSwitcherRequest();
        request.orderNo = passengerOrderId;
        NetworkController.getInstance().getPhoneSwitcher(request, new NetworkController.BeanCallBack<PhoneSwitcherResponse>() {
            @Override
            public void onSuccess(PhoneSwitcherResponse response) {
                MyIMLog.e(TAG, ("getPhoneSwitcher#onSuccess"));
            }

            @Override
            public void onError(int code, String msg) {
                MyIMLog.e(TAG, ("getPhoneSwitcher#onError"));
            }
        });
    }

    /**
     * Keeps the last four characters, masks the final two with asterisks and prefixes a fixed
     * label. Example: 0123456789 keeps 6789, which becomes 67**. A null phone throws on length()
     * and returns null; a phone shorter than four characters throws on substring and is returned
     * unchanged.
     */
    private String getTailPhone(String phone) {
        try {
            String x = phone.substring(phone.length() - 4);
            //前两位+("**")
            x = x.substring(0, x.length() - 2) + ("**");
            phone = ("尾号") + x;
        } catch (Throwable ignore) {
        }
        return phone;
    }

    /**
     * Opens a map page for a location row, sent (type 3) or received (type 4); taps on other rows
     * are ignored. It reads bean.location without a null check, so location rows must carry one.
     */
    private void gotoH5MapView(ChatBean bean) {
        if (bean != null) {
            if (bean.type == 3 || bean.type == 4) {
                ChatBean.Location locationBean = bean.location;
                String url = RouteConfig.lookLocationMap(locationBean.name, locationBean.address, locationBean.latitude, locationBean.longitude);
                RouterNavigator.build(url).navigate(this);
            }
        }
    }

    /**
     * A plain vertical list with no reversed or end-anchored layout, so scrollToBottom is what
     * brings the newest message into view. The paging scroll listener is attached here, after the
     * adapter exists.
     */
    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChatList.setLayoutManager(mLinearLayoutManager);
        mChatAdapter = new ChatAdapter(this);
        rvChatList.setAdapter(mChatAdapter);
        rvChatList.addOnScrollListener(loadingMoreListener);
    }


    private void initChatSDK() {
        loginSdk();
    }


    /**
     * The send button inserts the row before sending, so the message appears at once. Its adapter
     * index, getItemCount() - 1 right after the insert, is handed to sendCustomMessage and comes
     * back in the callback so that a failure can mark that same row.
     */
    private void initClickListener() {
        tvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                long time = System.currentTimeMillis();
                ChatBean bean = new ChatBean();
                bean.message = text;
                bean.type = 1;
                bean.sendSuccessFlag = true;
                bean.readFlag = false;
                bean.sendTime = time;
                mChatAdapter.insertInfo(bean);
                SendTextMsgBean sendTextMsgBean = new SendTextMsgBean();
                sendTextMsgBean.businessID = textBusinessID;
                sendTextMsgBean.passengerOrderId = passengerOrderId;
                sendTextMsgBean.text = text;
                String customMsg = new Gson().toJson(sendTextMsgBean);
                MyIMLog.d("tvSendMsg", customMsg);
                // The button stays disabled until the SDK answers, so a second tap cannot send the
                // same text again; both callbacks enable it again.
                tvSendMsg.setEnabled(false);
                IMSdkManager.sendCustomMessage(mChatAdapter.getItemCount() - 1, customMsg, receiverUserIDFromIntent, new IMSdkManager.SendMsgCallback() {
                    @Override
                    public void onError(int position, int code, String desc) {
                        // The row was inserted as sent; a failure flips it through updateDataError
                        // using the index passed with the request.
                        mChatAdapter.updateDataError(position, desc);
                        // The input is cleared on failure as well; the text stays visible only in
                        // the failed row.
                        editText.setText("");
                        scrollToBottom();
                        tvSendMsg.setEnabled(true);
                        MyIMLog.e("SendMMMM", ("发送失败:code:") + code + (" desc:") + desc);
                    }

                    @Override
                    public void onSuccess(int position, String msgID) {
                        editText.setText("");
                        scrollToBottom();
                        tvSendMsg.setEnabled(true);
                    }
                });
            }
        });

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Two launch shapes: a ConversationBean under message_item (comeFrom 1, with the account known
     * but no order id) or loose order fields (comeFrom 2). If msg_data is absent, or message_item
     * holds another type, comeFrom stays 0 and onResume starts no polling.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        Bundle msgData = intent.getBundleExtra("msg_data");
        if (msgData != null) {
            if (msgData.containsKey("message_item")) {
                Serializable message_item = msgData.getSerializable("message_item");
                if (message_item instanceof ConversationBean) {
                    ConversationBean conversationBean = ((ConversationBean) message_item);
                    receiverUserIDFromIntent = conversationBean.id;
                    phoneEndNumber = conversationBean.title;
                    conversationId = conversationBean.conversationId;
                    comeFrom = 1;
                    //清空未读数
                    IMSdkManager.cleanConversationUnread(conversationId);
                }
            } else {
                passengerOrderId = msgData.getString("passengerOrderId");
                receiverUserIDFromIntent = msgData.getString("passengerUniqueId");
                phoneEndNumber = msgData.getString("phoneEndNumber");
                // Only the order path masks the phone; the conversation path shows its title as
                // given.
                phoneEndNumber = getTailPhone(phoneEndNumber);
                MyIMLog.d("FWKJFLW", ("passengerOrderId:") + passengerOrderId);
                MyIMLog.d("FWKJFLW", ("receiverUserIDFromIntent:") + receiverUserIDFromIntent);
                MyIMLog.d("FWKJFLW", ("phoneEndNumber:") + phoneEndNumber);
                comeFrom = 2;
            }
        }
    }

    private void initOrder() {
        initOrderView();
    }

    /**
     * Only looks up the order card's text views; updateOrderInfoUI fills them once a poll
     * succeeds.
     */
    private void initOrderView() {
        tvOrderTime = findViewById(R.id.tv_chat_fragment_order_time);
        tvOrderStartCity = findViewById(R.id.tv_chat_fragment_order_start_city);
        tvOrderStartDetailAddress = findViewById(R.id.tv_chat_fragment_order_start_detail_address);
        tvOrderEndCity = findViewById(R.id.tv_chat_fragment_order_end_city);
        tvOrderEndDetailAddress = findViewById(R.id.tv_chat_fragment_order_end_detail_address);
        tvEndPoint = findViewById(R.id.tv_chat_fragment_order_end_point);
        tvStartPoint = findViewById(R.id.tv_chat_fragment_order_start_point);


    }

    private void initPanelView() {
        rvQuickReply = findViewById(R.id.rv_quick_reply);
    }

    /**
     * Starts with an empty list; fetchQuick appends the server or default shortcuts afterwards.
     */
    private void initPanelViewAdapter() {
        LinearLayoutManager quickReplyLayoutManager = new LinearLayoutManager(this);
        quickReplyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        List<ShortcutResponseBody.Body> dataList = new ArrayList<>();
        adapterReply = new QuickReplyAdapter(this, dataList);
        rvQuickReply.setLayoutManager(quickReplyLayoutManager);
        rvQuickReply.setAdapter(adapterReply);
        adapterReply.setOnItemClickListener(new QuickReplyAdapter.ItemClickListener() {
            @Override
            public void click(int position, int index, @NonNull String content) {
                ChatBean bean = new ChatBean();
                bean.message = content;
                bean.type = 1;
                bean.sendSuccessFlag = true;
                bean.readFlag = false;
                mChatAdapter.insertInfo(bean);
                SendShortCutTextMsgBean shortCutTextMsgBean = new SendShortCutTextMsgBean();
                shortCutTextMsgBean.index = index;
                shortCutTextMsgBean.text = content;
                shortCutTextMsgBean.businessID = shortcutBusinessID;
                shortCutTextMsgBean.passengerOrderId = passengerOrderId;
                String customMsg = new Gson().toJson(shortCutTextMsgBean);
                System.out.println(customMsg);
                MyIMLog.e("adapterReplyClick", customMsg);
                IMSdkManager.sendCustomMessage(mChatAdapter.getItemCount() - 1, customMsg, receiverUserIDFromIntent, new IMSdkManager.SendMsgCallback() {
                    @Override
                    public void onError(int position, int code, String desc) {
                        mChatAdapter.updateDataError(position, desc);
                        editText.setText("");
                        scrollToBottom();
                        tvSendMsg.setEnabled(true);
                        MyIMLog.e("SendMMMM", ("发送失败:code:") + code + (" desc:") + desc);
                    }

                    @Override
                    public void onSuccess(int position, String msgID) {
                        editText.setText("");
                        scrollToBottom();
                        tvSendMsg.setEnabled(true);
                    }
                });
                // Scrolls right after inserting, without waiting for the send callback, which
                // scrolls again when it arrives.
                scrollToBottom();
            }
        });
    }

    /**
     * Called only from the login success callback; onDestroy removes the same listener instance.
     */
    private void initReceiverListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
    }

    /**
     * Sets the light status bar mode and a white status bar color through StatusBarHelper.
     */
    private void initStatusBar() {
        StatusBarHelper.setLightStatusBar(this, true);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    private void initView() {
        rvChatList = findViewById(R.id.rv_chat_list);
        tvSendMsg = findViewById(R.id.tv_send_msg);
        ivQuickSwitch = findViewById(R.id.iv_quick_reply_switch);
        title = findViewById(R.id.title);
        editText = findViewById(R.id.edit_text);
        ivSelectLocation = findViewById(R.id.iv_select_location);
        mBackLayout = findViewById(R.id.ll_chat_fragment_back);
        tv_cannot_send_msg_layout = findViewById(R.id.tv_cannot_send_msg_layout);
        ll_send_msg_layout = findViewById(R.id.ll_send_msg_layout);
        flOrderInfoLayout = findViewById(R.id.fl_im_chat_order_info_layout);
        mRvTag = findViewById(R.id.rv_tag_order);
        btnStatusOrder = findViewById(R.id.btn_order_status_button);
        // Enlarges the touch areas of the three small input-bar controls through
        // ViewClick.expendTouchArea.
        ViewClick.expendTouchArea(ivQuickSwitch, 5);
        ViewClick.expendTouchArea(ivSelectLocation, 5);
        ViewClick.expendTouchArea(tvSendMsg, 5);
        flOrderTagsAndButtonLayout = findViewById(R.id.fl_order_tags_and_button_layout);
        ivSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转选择位置页面
                selectAddress(searchpoi);
            }
        });
        // Empty input shows the quick-reply and location icons; any text swaps them for the send
        // button, so the send button is visible only while something is typed.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exactly empty string counts as empty; input of spaces alone still shows
                // the send button.
                if (s != null && s.toString().isEmpty()) {
                    tvSendMsg.setVisibility(View.GONE);
                    ivQuickSwitch.setVisibility(View.VISIBLE);
                    ivSelectLocation.setVisibility(View.VISIBLE);
                } else {
                    tvSendMsg.setVisibility(View.VISIBLE);
                    ivQuickSwitch.setVisibility(View.GONE);
                    ivSelectLocation.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A tap on a row opens the map when the row is a location; the bounds check skips positions at
     * or beyond the size of the adapter's item list.
     */
    private void initViewClickListener() {
        rvChatList.addOnItemTouchListener(new RvItemClickListener(rvChatList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                //单击
                int adapterPosition = viewHolder.getAbsoluteAdapterPosition();
                List<ChatBean> items = mChatAdapter.getItems();
                if (adapterPosition < items.size()) {
                    ChatBean bean = items.get(adapterPosition);
                    gotoH5MapView(bean);
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
                //长按
            }
        });
    }

    /**
     * Uses whatever initIntentData stored; in the order path the polls can later replace this
     * title.
     */
    private void initViewData() {
        title.setText(phoneEndNumber);
    }

    /**
     * Login failure is not handled: no listener is registered and no history is fetched. On
     * success the listener is registered before the first history request is made.
     */
    private void loginSdk() {
        InstantMessagingSdk.loginIM(new InstantMessagingSdk.LoginCallback() {
            @Override
            public void onSuccess() {
                initReceiverListener();
                fetchHistory();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Turns one custom message into a ChatBean, or null when the element or data is missing, the
     * JSON is invalid, businessID is absent or unknown, or a shortcut message came from the peer.
     * Row types: text 1 mine or 2 theirs, location 3 or 4, systemTips 5, sensitive_alert 6, alert
     * 7.
     */
    private static ChatBean parseCustomMessage(V2TIMMessage msg) {
        try {
            V2TIMCustomElem customMessage = msg.getCustomElem();
            if (customMessage == null) {
                return null;
            }
            byte[] dataBytes = customMessage.getData();
            if (dataBytes == null) {
                return null;
            }
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(dataBytes);
            JSONObject dataObject = new JSONObject(data);
            //消息是否发送成功
            int msgStatus = msg.getStatus();
            // Send failure comes from the SDK status; the text shown for it is looked up below
            // under the message id and stays empty when none is saved.
            boolean isSendError = msgStatus == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            boolean isRead = msg.isPeerRead();
            String msgID = msg.getMsgID();
            MyIMLog.e("OOODDDD", ("msgID:") + msgID);
            String sendErrorDesc = ("");
            if (isSendError) {
                // A description saved in SpHelper under this msgID, if any, becomes the failed
                // row's error text, so a failure shown from history can still display its reason.
                String s = SpHelper.getInstance().getString(msgID);
                if (s != null)
                    sendErrorDesc = s;
            }
            if (dataObject.has("businessID")) {
                String sender = msg.getSender();
                long timeMillis = msg.getTimestamp();
                String businessID = dataObject.optString("businessID");
                // passengerText is read as text too, so both sides' text messages map onto rows 1
                // and 2.
                if (businessID.equals(textBusinessID) || businessID.equals("passengerText")) {
                    ChatBean bean = new ChatBean();
                    // The logged-in user's own messages keep their real read and send state; the
                    // peer's are always shown as read and sent.
                    if (sender.equals(IMSdkManager.getLoginUserId())) {
                        //我发送给乘客的消息
                        bean.type = 1;
                        bean.readFlag = isRead;
                        if (isSendError) {
                            bean.sendErrorDec = sendErrorDesc;
                        }
                        bean.sendSuccessFlag = !isSendError;
                    } else {
                        bean.type = 2;
                        bean.readFlag = true;
                        bean.sendSuccessFlag = true;
                    }
                    String message = dataObject.optString("text");
                    bean.msgTime = timeMillis;
                    bean.message = message;
                    return bean;
                } else if (businessID.equals(shortcutBusinessID)) {
                    // A shortcut message from anyone other than the logged-in user falls through
                    // every branch and returns null.
                    if (sender.equals(IMSdkManager.getLoginUserId())) {
                        String message = dataObject.optString("text");
                        ChatBean bean = new ChatBean();
                        bean.type = 1;
                        bean.msgTime = timeMillis;
                        bean.readFlag = isRead;
                        if (isSendError) {
                            bean.sendErrorDec = sendErrorDesc;
                        }
                        bean.sendSuccessFlag = !isSendError;
                        bean.message = message;
                        return bean;
                    }
                } else if (businessID.equals(locationBusinessID) || businessID.equals("passengerLocation")) {
                    String loginUserId = IMSdkManager.getLoginUserId();
                    ChatBean bean = new ChatBean();
                    if (sender.equals(loginUserId)) {
                        bean.type = 3;
                        bean.readFlag = isRead;
                        if (isSendError) {
                            bean.sendErrorDec = sendErrorDesc;
                        }
                        bean.sendSuccessFlag = !isSendError;
                    } else {
                        bean.type = 4;
                        bean.readFlag = true;
                        bean.sendSuccessFlag = true;
                    }
                    bean.msgTime = timeMillis;
                    ChatBean.Location location = new ChatBean.Location();
                    location.name = dataObject.optString("name");
                    location.address = dataObject.optString("address");
                    location.staticImg = dataObject.optString("staticImg");
                    // optDouble yields NaN when the key is missing or not numeric, so a location
                    // row can carry NaN coordinates.
                    location.latitude = dataObject.optDouble("latitude");
                    location.longitude = dataObject.optDouble("longitude");
                    bean.location = location;
                    return bean;
                } else if (businessID.equals("alert")) {
                    ChatBean bean = new ChatBean();
                    bean.msgTime = timeMillis;
                    bean.readFlag = true;
                    bean.sendSuccessFlag = true;
                    bean.type = 7;
                    bean.message = dataObject.optString("text");
                    return bean;
                } else if (businessID.equals("sensitive_alert")) {
                    ChatBean bean = new ChatBean();
                    bean.msgTime = timeMillis;
                    bean.readFlag = true;
                    bean.sendSuccessFlag = true;
                    bean.type = 6;
                    // Tip rows are mapped by Gson from the whole JSON payload into
                    // ChatBean.SystemTips, not from a single field.
                    bean.systemTips = new Gson().fromJson(data, ChatBean.SystemTips.class);
                    return bean;
                } else if (businessID.equals("systemTips")) {
                    ChatBean bean = new ChatBean();
                    bean.msgTime = timeMillis;
                    bean.readFlag = true;
                    bean.sendSuccessFlag = true;
                    bean.type = 5;
                    bean.systemTips = new Gson().fromJson(data, ChatBean.SystemTips.class);
                    return bean;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the input order and drops null entries, non-custom messages and anything
     * parseCustomMessage rejects.
     */
    private List<ChatBean> parseV2TIMMessageList(List<V2TIMMessage> v2TIMMessages) {
        List<ChatBean> list = new ArrayList<>();
        int size = v2TIMMessages.size();
        for (int i = 0; i < size; i++) {
            V2TIMMessage v2TIMMessage = v2TIMMessages.get(i);
            if (v2TIMMessage != null) {
                if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    ChatBean chatBean = parseCustomMessage(v2TIMMessage);
                    if (chatBean != null) {
                        list.add(chatBean);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Jumps, without animation, to the last adapter position; does nothing while the adapter is
     * empty.
     */
    private void scrollToBottom() {
        if (mChatAdapter.getItemCount() >= 1) {
            mLinearLayoutManager.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Opens the location picker expecting a result; onActivityResult picks it up under the same
     * request code.
     */
    private void selectAddress(int requestCode) {
        String url = RouteConfig.locationPOI();
        RouterNavigator
                .build(url)
                .requestCode(requestCode)
                .navigate(this);
    }

    /**
     * Same insert-then-send flow as the send button, with a bean from createMeLocationChatBean.
     * readFlag is set to false before the insert, matching how outgoing text rows start.
     */
    private void sendLocationMsg(ChatBean bean) {
        bean.readFlag = false;
        mChatAdapter.insertInfo(bean);
        Gson gson = new Gson();
        SendLocationMsgBean sendLocationMsgBean = new SendLocationMsgBean();
        sendLocationMsgBean.businessID = locationBusinessID;
        sendLocationMsgBean.passengerOrderId = passengerOrderId;
        ChatBean.Location location = bean.location;
        sendLocationMsgBean.name = location.name;
        sendLocationMsgBean.address = location.address;
        sendLocationMsgBean.latitude = location.latitude;
        sendLocationMsgBean.longitude = location.longitude;
        sendLocationMsgBean.staticImg = location.staticImg;
        String customMsg = gson.toJson(sendLocationMsgBean);
        // The index passed is the row just inserted, so a failure marks this location row.
        IMSdkManager.sendCustomMessage(mChatAdapter.getItemCount() - 1, customMsg, receiverUserIDFromIntent, new IMSdkManager.SendMsgCallback() {
            @Override
            public void onError(int position, int code, String desc) {
                mChatAdapter.updateDataError(position, desc);
                editText.setText("");
                scrollToBottom();
                tvSendMsg.setEnabled(true);
                MyIMLog.e("SendMMMM", ("发送失败:code:") + code + (" desc:") + desc);
            }

            @Override
            public void onSuccess(int position, String msgID) {
                editText.setText("");
                scrollToBottom();
                tvSendMsg.setEnabled(true);
            }
        });
        scrollToBottom();
    }

    private void showOrderInfoLayout(boolean show) {
        if (show) {
            flOrderTagsAndButtonLayout.setVisibility(View.VISIBLE);
            flOrderInfoLayout.setVisibility(View.VISIBLE);
        } else {
            flOrderTagsAndButtonLayout.setVisibility(View.GONE);
            flOrderInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A new FlexboxLayoutManager and adapter are built on every call, and each successful poll
     * calls this, so the tag list is rebuilt from scratch every 3 seconds. Rows wrap and start at
     * the left.
     */
    private void showTagLayout(RecyclerView recyclerView, List<String> tagStringList, List<String> maxProfitTagStringList) {
        List<ChatOrderTag> list = getChatOrderTagList(tagStringList, maxProfitTagStringList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//按正常方向换行
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//主轴为横向
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//交叉轴的对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//主轴对齐方式
        recyclerView.setLayoutManager(flexboxLayoutManager);
        ItemChatOrderTagAdapter adapter = new ItemChatOrderTagAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Relies on ChatBean's natural ordering; see the stability note in fetchHistory.
     */
    private void sort(List<ChatBean> list) {
        Collections.sort(list);
    }

    /**
     * Polls order details by peer account (comeFrom 1), first immediately and then every 3000 ms
     * on the Timer thread. A non-null response also replaces passengerOrderId, so later sends
     * carry the order the server links to this chat; a null response hides the order card and the
     * input bar; errors are only logged.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //获取详情接口(客户端每隔3s拉取)
                GetImOrderDetailRequest request = new GetImOrderDetailRequest();
                request.toAccount = receiverUserIDFromIntent;
                NetworkController.getInstance().getImOrderDetail(new NetworkController.BeanCallBack<GetImOrderDetailResponse>() {
                    @Override
                    public void onSuccess(GetImOrderDetailResponse bean) {
                        if (bean != null) {
                            ChatRoomActivity.this.passengerOrderId = bean.passengerOrderId;
                            showOrderInfoLayout(true);
                            updateOrderInfoUI(bean);
                            updateSendMsgUI(bean);
                            updateOrderButtonStatus(bean);
                        } else {
                            showOrderInfoLayout(false);
                            disableSendMsgUI();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        IMLog.e(TAG, ("getImDetail onError code:") + code + (" msg:") + msg);
                    }
                }, request);
            }
        };
        timer.schedule(timerTask, 0, 3000);
    }

    /**
     * The same polling as startTimer but keyed by the intent's order id, and it never replaces
     * passengerOrderId. The parameter is captured by the task, so changes to the field after start
     * do not affect it.
     */
    private void startTimer2(String passengerOrderId) {
        timer2 = new Timer();
        timerTask2 = new TimerTask() {
            @Override
            public void run() {
                //获取详情接口(客户端每隔3s拉取)
                GetImOrderDetailWithOrderIdRequest request = new GetImOrderDetailWithOrderIdRequest();
                request.passengerOrderId = passengerOrderId;
                NetworkController.getInstance().getImOrderDetailWithOrderId(new NetworkController.BeanCallBack<GetImOrderDetailResponse>() {
                    @Override
                    public void onSuccess(GetImOrderDetailResponse bean) {
                        if (bean != null) {
                            showOrderInfoLayout(true);
                            updateOrderInfoUI(bean);
                            updateSendMsgUI(bean);
                            updateOrderButtonStatus(bean);
                        } else {
                            disableSendMsgUI();
                            showOrderInfoLayout(false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        IMLog.e(TAG, ("getImOrderDetailWithOrderId onError code:") + code + (" msg:") + msg);
                    }
                }, request);
            }
        };
        timer2.schedule(timerTask2, 0, 3000);
    }

    /**
     * Cancels the task and its Timer and nulls both so onResume can start fresh; when nothing is
     * running it does nothing.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void stopTimer2() {
        if (timerTask2 != null) {
            timerTask2.cancel();
            timerTask2 = null;
        }
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }

    /**
     * Status 1 shows an action that opens order detail with flag 1. Status 2 shows a label on the
     * disable background with no click handler. Any other value shows an action opening order
     * detail with flag 0. The button is made visible in every case.
     */
    private void updateOrderButtonStatus(GetImOrderDetailResponse bean) {
        int status = bean.orderStatus;
        if (status == 1) {
            btnStatusOrder.setVisibility(View.VISIBLE);
            btnStatusOrder.setText(("去接单"));
            btnStatusOrder.setBackground(ContextCompat.getDrawable(this, R.drawable.feature_im_common_button_bg));
            btnStatusOrder.setTextColor(Color.parseColor("#7364F4"));
            btnStatusOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailRouter.INSTANCE.openOrderDetail(bean.passengerOrderId, bean.orderType, 1, ChatRoomActivity.this, -1, bean.passengerOrderId, false);
                }
            });
        } else if (status == 2) {
            btnStatusOrder.setVisibility(View.VISIBLE);
            btnStatusOrder.setText(("已取消"));
            btnStatusOrder.setBackground(ContextCompat.getDrawable(this, R.drawable.feature_im_common_disable_button_bg));
            btnStatusOrder.setTextColor(Color.parseColor("#66000000"));
            // Clearing matters because an earlier poll with another status may have left a click
            // listener on the same button.
            btnStatusOrder.setOnClickListener(null);
        } else {
            btnStatusOrder.setVisibility(View.VISIBLE);
            btnStatusOrder.setText(("查看行程"));
            btnStatusOrder.setBackground(ContextCompat.getDrawable(this, R.drawable.feature_im_common_button_bg));
            btnStatusOrder.setTextColor(Color.parseColor("#7364F4"));
            btnStatusOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailRouter.INSTANCE.openOrderDetail(bean.passengerOrderId, bean.orderType, 0, ChatRoomActivity.this, -1, bean.passengerOrderId, false);
                }
            });
        }
    }

    /**
     * Flattens the response for the overload below; addressInfo must be non-null. An empty
     * passengerMobile passes as "", anything else is masked by getTailPhone.
     */
    private void updateOrderInfoUI(GetImOrderDetailResponse bean) {
        String planStartTime = bean.planStartTimeStr;
        GetImOrderDetailResponse.AddressInfo addressInfo = bean.addressInfo;
        updateOrderInfoUI(planStartTime, addressInfo.startCityName, addressInfo.startAddressDetail, addressInfo.endCityName, addressInfo.endAddressDetail, bean.tagList, bean.highLightTagList, TextUtils.isEmpty(bean.passengerMobile) ? "" : getTailPhone(bean.passengerMobile));
    }

    /**
     * Unlike disableSendMsgUI this can also bring the input bar back, so each poll shows the
     * server's current canSendMsg.
     */
    private void updateSendMsgUI(GetImOrderDetailResponse bean) {
        if (!bean.canSendMsg) {
            ll_send_msg_layout.setVisibility(View.GONE);
            tv_cannot_send_msg_layout.setVisibility(View.VISIBLE);
        } else {
            ll_send_msg_layout.setVisibility(View.VISIBLE);
            tv_cannot_send_msg_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a FrontUtil font-scale helper by API level: below 25 (N_MR1) it gets the base
     * context's resources, from 25 on it gets this activity and the base configuration.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            FrontUtil.keepFontScaleBeforeApi25(newBase.getResources());
        } else {
            FrontUtil.keepFontScaleApi17(this, newBase.getResources().getConfiguration());
        }
    }

    /**
     * Fills the quick-reply list from the server. An error, a null body, or a null or empty
     * shortcutList all fall back to getDefaultShortcutList, so the panel is never left empty by a
     * failed request.
     */
    public void fetchQuick() {
        ShortcutRequestBody body = new ShortcutRequestBody();
        NetworkController.getInstance().fetchShortcut(new NetworkController.BeanCallBack<ShortcutResponseBody>() {
            @Override
            public void onError(int code, String msg) {
                adapterReply.appendData(getDefaultShortcutList());
            }

            @Override
            public void onSuccess(ShortcutResponseBody bean) {
                if (bean != null) {
                    List<ShortcutResponseBody.Body> list = bean.shortcutList;
                    if (list == null || list.size() == 0) {
                        adapterReply.appendData(getDefaultShortcutList());
                    } else {
                        adapterReply.appendData(bean.shortcutList);
                    }
                } else {
                    adapterReply.appendData(getDefaultShortcutList());
                }
            }
        }, body);
    }

    /**
     * The null check builds the helper only on the first onStart; the statements after it run on
     * every onStart.
     */
    public void initPanelSwitchHelper() {
        if (mPanelSwitchHelper == null) {
            mPanelSwitchHelper = new PanelSwitchHelper.Builder(this)
                    .addKeyboardStateListener(new KeyboardChangeListener() {
                        @Override
                        public void onKeyboardChange(boolean isShowing, int keyboardHeight) {
                            MyIMLog.d(TAG, ("系统键盘是否可见 : ") + isShowing + (" 高度为：") + keyboardHeight);
                        }
                    })
                    .addEditTextFocusChangeListener(new FocusListener() {
                        @Override
                        public void onFocusChange(@Nullable View view, boolean isFocus) {
                            MyIMLog.d(TAG, ("输入框是否获得焦点 : ") + isFocus);
                            // Gaining focus jumps the list to its newest message.
                            if (isFocus) {
                                scrollToBottom();
                            }
                        }
                    })
                    .addViewClickListener(new ClickListener() {
                        @Override
                        public void onClickBefore(@Nullable View view) {
                            if (view != null) {
                                int id = view.getId();
                                // Only the input and the two panel trigger icons scroll the list,
                                // and they do it before the helper handles the click.
                                if (id == R.id.edit_text || id == R.id.iv_select_location || id == R.id.iv_quick_reply_switch) {
                                    MyIMLog.d(TAG, ("点击了View : ") + view);
                                    scrollToBottom();
                                }
                            }
                        }
                    })
                    .addPanelChangeListener(new PanelListener() {
                        @Override
                        public void onPanel(AnchoredPopup panel) {
                            MyIMLog.d(TAG, ("唤起面板 : ") + panel);
                            if (panel instanceof PanelView) {
                                // The quick-reply icon is selected only while its own panel is
                                // open; switching to the keyboard or closing every panel clears
                                // it.
                                boolean selected = (((PanelView) panel).getId() == R.id.panel_view_quick_reply);
                                ivQuickSwitch.setSelected(selected);
                            }
                        }

                        @Override
                        public void onPanelSizeChange(AnchoredPopup panel, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                            if (panel instanceof PanelView && ((PanelView) panel).getId() == R.id.panel_view_quick_reply) {
                                MyIMLog.d("", ("auto center,nothing to do"));
                            }
                        }

                        @Override
                        public void onKeyboard() {
                            MyIMLog.d(TAG, ("唤起系统输入法"));
                            ivQuickSwitch.setSelected(false);
                        }

                        @Override
                        public void onNone() {
                            MyIMLog.d(TAG, ("隐藏所有面板"));
                            ivQuickSwitch.setSelected(false);
                        }
                    })
                    // 内容区滚动距离需减去列表底部未填满的高度
                    .addContentScrollMeasurer(new ContentScrollMeasurer() {
                        @Override
                        public int getScrollDistance(int offset) {
                            // Example: a helper offset of 600 with 250 unfilled pixels gives 350,
                            // so the content moves only by the part the panel would actually
                            // cover.
                            return offset - unfilledHeight;
                        }

                        @Override
                        public int getScrollViewId() {
                            return R.id.rv_chat_list;
                        }
                    })
                    .logTrack(true)
                    .build();
        }

        rvChatList.setPanelSwitchHelper(mPanelSwitchHelper);

        // Keeps unfilledHeight current for the measurer above; it is recomputed from the last
        // visible row on every scroll callback.
        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    View lastItemView = layoutManager.findViewByPosition(lastItemPosition);
                    // When the last visible position has no view, the previous unfilledHeight is
                    // kept.
                    if (lastItemView != null) {
                        int lastItemBottom = lastItemView.getBottom();
                        // Visible height excludes bottom padding, so the gap is measured to where
                        // rows can actually end.
                        int recyclerViewVisibleHeight = rvChatList.getHeight() - rvChatList.getPaddingBottom();
                        unfilledHeight = recyclerViewVisibleHeight - lastItemBottom;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the location picker. The result is the JSON string parsed by
        // createMeLocationChatBean; an empty or unparsable result is dropped without any message.
        if (requestCode == searchpoi && data != null) {
            //拿到结果
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                ChatBean bean = createMeLocationChatBean(result);
                if (bean != null) {
                    sendLocationMsg(bean);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the helper close an open panel or keyboard first; only when it does not consume the
        // press does the activity finish.
        if (mPanelSwitchHelper != null && mPanelSwitchHelper.hookSystemBackByPanelSwitcher()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Order matters: intent data must be read before clearUnReadMsg and initViewData use the peer
     * id and title, views must be found before listeners and adapters use them, and initAdapter
     * must run before initChatSDK because the login callback calls fetchHistory, which needs
     * mChatAdapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_im_chat_fragment_layout);

        initStatusBar();
        initIntentData();
        clearUnReadMsg();
        initView();
        initViewClickListener();
        initOrder();
        initViewData();
        initAdapter();
        initPanelView();
        initPanelViewAdapter();
        initClickListener();
        initChatSDK();
        fetchQuick();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so the SDK stops calling into this finished activity; the timers
        // were already stopped in onPause.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
        MyIMLog.e(TAG, ("onDestroy onDestroy"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the screen leaves the foreground and restarts in onResume.
        stopTimer();
        stopTimer2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // comeFrom picks which poll runs; with 0 none does.
        if (comeFrom == 1) {
            //启动定时器
            startTimer();
        } else if (comeFrom == 2) {
            startTimer2(passengerOrderId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the location picker and order detail.
        initPanelSwitchHelper();
    }

    /**
     * Writes the card fields with fixed suffixes. Only when opened by order does it replace the
     * title with the masked phone from the response, since the conversation path already has its
     * own title.
     */
    @SuppressLint("SetTextI18n")
    private void updateOrderInfoUI(String orderTime, String startCity, String startDetailAddress, String endCity, String endDetailAddress, List<String> tags, List<String> highLightTags, String passengerMobile) {
        tvStartPoint.setVisibility(View.VISIBLE);
        tvEndPoint.setVisibility(View.VISIBLE);
        tvOrderTime.setText(orderTime + ("出发"));
        tvOrderStartCity.setText(startCity + ("-"));
        tvOrderStartDetailAddress.setText(startDetailAddress);
        tvOrderEndCity.setText(endCity + ("-"));
        tvOrderEndDetailAddress.setText(endDetailAddress);
        if (comeFrom == 2) {
            title.setText(passengerMobile);
        }
        showTagLayout(mRvTag, tags, highLightTags);
    }

    /**
     * Registered with the SDK's message manager. A message that passes the peer check and parses
     * is marked read on the server and, for conversation-list launches, in the local conversation,
     * before it is appended and scrolled to.
     */
    private class AdvancedMsgListener extends V2TIMAdvancedMsgListener {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            // Only messages of the open chat's peer are shown here.
            String userID = msg.getUserID();
            if (userID != null) {
                if (!userID.equals(receiverUserIDFromIntent)) {
                    return;
                }
            } else {
                return;
            }
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                ChatBean chatBean = parseCustomMessage(msg);
                if (chatBean != null) {
                    // While the chat is open, each shown incoming message sends the read-all
                    // request again.
                    clearUnReadMsg();
                    if (comeFrom == 1) {
                        IMSdkManager.cleanConversationUnread(conversationId);
                    }
                    mChatAdapter.insertInfo(chatBean);
                    scrollToBottom();
                }

                // Logging only; it runs for every custom message from the peer, shown or not.
                V2TIMCustomElem v2TIMCustomElem = msg.getCustomElem();
                if (v2TIMCustomElem.getData() != null) {
                    String description = v2TIMCustomElem.getDescription();
                    String data = new String(v2TIMCustomElem.getData());
                    MyIMLog.e(TAG, ("自定义消息 description:") + description);
                    MyIMLog.e(TAG, ("自定义消息 data:") + data);
                }
            }
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);
            // Read receipts are only logged; rows already on screen keep their readFlag until they
            // are loaded again.
            MyIMLog.e("RRRRRRe", ("C2C 对端用户会话已读通知 size:") + receiptList.size());
        }
    }
}
