package com.qualerel.car.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualerel.car.im.chatroom.ChatAdapter;
import com.qualerel.car.im.chatroom.ChatBean;
import com.qualerel.car.im.chatroom.ChatRoomActivity;
import com.qualerel.car.im.conversation.ConversationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import testsupport.BackendTest;
import testsupport.Routes;

/** The messages tab and the chat room against the backend's IM server, as driver 10001. */
@RunWith(RobolectricTestRunner.class)
public class ImTest extends BackendTest {
    private static final String DRIVER = "13800000001";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() {
        InstantMessagingSdk.logoutIM();
        logIn("10001");
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        InstantMessagingSdk.logoutIM();
    }

    @Test
    public void messagesTabListsConversationsAndFollowsAPassengerLive() throws Exception {
        long[] total = {-1};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                total[0] = intent.getLongExtra("conversation_unread_total_number", -1);
            }
        }, new IntentFilter("conversation_unread_total_number"));
        RecyclerView list = messagesTab();
        waitWithClock(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(backend.requests().contains("carsaasmobile/im/getSign"));
        assertTrue(backend.state.map("imSessions").toString().contains(DRIVER));
        // The administrator's conversation is read and not listed.
        assertEquals("尾号56**", text(list.getChildAt(1), R.id.tv_tail_phone_item_chat_list));
        assertEquals("好的，我在小区门口等您", text(list.getChildAt(1), R.id.tv_msg_item_chat_list));
        assertEquals("1", text(list.getChildAt(1), R.id.tv_un_read_counts_item_chat_list));

        passengerSays("p_20001", "我在门口了");
        passengerSays("p_20001", "穿红色外套");
        waitWithClock(() -> "穿红色外套".equals(text(list.getChildAt(1), R.id.tv_msg_item_chat_list)) && total[0] == 3);
        assertEquals("3", text(list.getChildAt(1), R.id.tv_un_read_counts_item_chat_list));
        assertEquals("尾号56**", text(list.getChildAt(1), R.id.tv_tail_phone_item_chat_list));

        // A tap opens the chat with that passenger and reads the conversation.
        tap(list, list.getChildAt(1));
        Intent open = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        waitWithClock(() -> total[0] == 0 && list.getChildAt(1).findViewById(R.id.tv_un_read_counts_item_chat_list).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void deletingAConversationRemovesIt() throws Exception {
        passengerSays("p_20002", "请问几点到");
        RecyclerView list = messagesTab();
        waitWithClock(() -> list.getChildCount() == 3);
        assertEquals("尾号43**", text(list.getChildAt(1), R.id.tv_tail_phone_item_chat_list));
        list.getChildAt(2).findViewById(R.id.btnDelete).performClick();
        waitWithClock(() -> list.getAdapter().getItemCount() == 2);

        RecyclerView again = messagesTab();
        waitWithClock(() -> again.getChildCount() == 2);
        assertEquals("尾号43**", text(again.getChildAt(1), R.id.tv_tail_phone_item_chat_list));
    }

    @Test
    public void chatRoomShowsHistorySendsAndReceivesOnlyItsPeer() throws Exception {
        ChatRoomActivity chat = chatWith("p_20001", "PO20001");
        waitWithClock(() -> messages(chat).size() == 2);
        assertEquals("尾号56**", text(chat.getWindow().getDecorView(), R.id.title));
        assertTrue(backend.requests().contains("carsaasmobile/im/readImAllMsg"));

        ((EditText) chat.findViewById(R.id.edit_text)).setText("马上到");
        chat.findViewById(R.id.tv_send_msg).performClick();
        waitWithClock(() -> storedMessages().contains("马上到"));
        passengerSays("p_20002", "另一位乘客的消息");
        passengerSays("p_20001", "好的");
        waitWithClock(() -> messages(chat).contains("好的"));
        assertEquals(List.of("您好，我是您的司机，预计18:30到达", "好的，我在小区门口等您", "马上到", "好的"), messages(chat));

        ChatRoomActivity again = chatWith("p_20001", "PO20001");
        waitWithClock(() -> messages(again).size() == 4);
        assertEquals(messages(chat), messages(again));
        assertEquals(1, beans(again).get(2).type);

        // The order card, polled by the order's number, opens the order detail.
        TextView button = again.findViewById(R.id.btn_order_status_button);
        waitWithClock(() -> "查看行程".equals(button.getText().toString()));
        Routes.record();
        button.performClick();
        waitWithClock(() -> Routes.last("order.detail") != null);
        assertEquals("PO20001", Routes.last("order.detail").getExtras().getString("orderNo"));
    }

    @Test
    public void quickRepliesComeFromTheServerInPlaceOfTheBuiltInOnes() throws Exception {
        ChatRoomActivity chat = chatWith("p_20001", "PO20001");
        RecyclerView replies = chat.findViewById(R.id.rv_quick_reply);
        waitWithClock(() -> replies.getAdapter().getItemCount() == 3 && messages(chat).size() == 2);
        View trigger = chat.findViewById(R.id.iv_quick_reply_switch);
        trigger.performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.panel_view_quick_reply).getVisibility());
        assertTrue(trigger.isSelected());
        waitWithClock(() -> replies.findViewHolderForAdapterPosition(0) != null);
        assertEquals("我已到达上车点，请尽快上车", text(replies.findViewHolderForAdapterPosition(0).itemView, R.id.tv_item_quick_reply));
        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitWithClock(() -> storedMessages().contains("\\\"index\\\":11"));
        chat.onBackPressed();
        assertEquals(View.GONE, chat.findViewById(R.id.panel_view_quick_reply).getVisibility());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void aRefusedSendStaysInTheChatMarkedFailed() throws Exception {
        ChatRoomActivity chat = chatWith("p_20002", "PO20002");
        waitWithClock(() -> chat.findViewById(R.id.tv_cannot_send_msg_layout).getVisibility() == View.VISIBLE
                && DRIVER.equals(IMSdkManager.getLoginUserId()));
        ((EditText) chat.findViewById(R.id.edit_text)).setText("还在吗");
        chat.findViewById(R.id.tv_send_msg).performClick();
        waitWithClock(() -> !beans(chat).get(0).sendSuccessFlag);
        assertEquals("行程已结束，无法发送消息！", beans(chat).get(0).sendErrorDec);

        ChatRoomActivity again = chatWith("p_20002", "PO20002");
        waitWithClock(() -> messages(again).contains("还在吗"));
        assertFalse(beans(again).get(0).sendSuccessFlag);
        assertEquals("行程已结束，无法发送消息！", beans(again).get(0).sendErrorDec);
    }

    @Test
    public void aPickedLocationIsSentAndItsRowOpensTheMapAtLatitudeLongitude() throws Exception {
        ChatRoomActivity chat = chatWith("p_20001", "PO20001");
        waitWithClock(() -> messages(chat).size() == 2);
        chat.findViewById(R.id.iv_select_location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1102, pick.requestCode);
        assertEquals(backend.baseUrl() + "/mdriver/web/searchpoi?wvc6=1", pick.intent.getStringExtra("url"));
        shadowOf(chat).receiveResult(pick.intent, 110, new Intent().putExtra("result",
                "{\"name\":\"天津站\",\"address\":\"新纬路1号\",\"latitude\":\"39.136\",\"longitude\":\"117.21\",\"staticImg\":\"\"}"));
        waitWithClock(() -> storedMessages().contains("天津站"));

        RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        waitWithClock(() -> list.findViewHolderForAdapterPosition(3) != null);
        tap(list, list.findViewHolderForAdapterPosition(3).itemView);
        String map = shadowOf(chat).getNextStartedActivity().getStringExtra("url");
        assertTrue(map, map.startsWith(backend.baseUrl() + "/mdriver/web/checkpoi?wvc6=1&name=" + URLEncoder.encode("天津站", "UTF-8")
                + "&address=" + URLEncoder.encode("新纬路1号", "UTF-8") + "&location=39.136,117.21"));
    }

    private RecyclerView messagesTab() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        ConversationFragment tab = new ConversationFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        return tab.requireView().findViewById(R.id.rv_chat_list_page);
    }

    private ChatRoomActivity chatWith(String passenger, String orderNo) {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InstantMessagingSdk.gotoChatRoom(from, passenger, orderNo, "13912345678");
        ActivityController<ChatRoomActivity> chat = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        opened.add(chat);
        return chat.get();
    }

    /** The chat's rows after its loading header. */
    private static List<ChatBean> beans(ChatRoomActivity chat) {
        List<ChatBean> items = ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat_list)).getAdapter()).getItems();
        return new ArrayList<>(items.subList(1, items.size()));
    }

    private static List<String> messages(ChatRoomActivity chat) {
        List<String> texts = new ArrayList<>();
        for (ChatBean b : beans(chat)) {
            texts.add(b.message);
        }
        return texts;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What a passenger's client sends through the IM server. */
    private static void passengerSays(String passenger, String text) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("businessID", "passengerText");
        data.addProperty("text", text);
        JsonObject body = new JsonObject();
        body.addProperty("from", passenger);
        body.addProperty("to", DRIVER);
        body.addProperty("data", data.toString());
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/im/passenger/send").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonElement reply = com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(0, reply.getAsJsonObject().get("code").getAsInt());
    }

    /** The IM server's stored messages, read under the lock its endpoints hold. */
    private static String storedMessages() {
        synchronized (backend.state) {
            return backend.state.list("imMessages").toString();
        }
    }
}
