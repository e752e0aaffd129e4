/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served), with its IM server: a small
 * working replacement. Conversations and messages live on the IM host of the backend stand-in
 * (host setting "imHost"), reached over plain HTTP with JSON bodies; a login takes the user
 * signature that the app's gateway issued. While logged in it polls the host for new messages,
 * read receipts and conversation changes and hands them to the listeners on the main thread, as
 * every callback is. Only the members the app calls.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.appconfig.HostSettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class V2TIMManager {
    private static final String TAG = "V2TIM";
    private static final long SYNC_INTERVAL_MS = 500;
    /** The code of a failed request that never reached the host. */
    static final int ERR_NETWORK = -1;
    /** The host's answer for a session it does not know. */
    private static final int ERR_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private volatile String loginUser;
    private volatile String session;
    /** The host's change counter up to which this client is in step. */
    volatile long syncSeq;
    private long unreadTotal;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    /** Nothing to set up: the host is read from its setting at each request. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        Log.i(TAG, "initSDK " + sdkAppID);
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("userID", userID);
        body.addProperty("userSig", userSig);
        call("login", body, data -> {
            JsonObject o = data.getAsJsonObject();
            loginUser = userID;
            syncSeq = o.get("seq").getAsLong();
            unreadTotal = o.get("unreadTotal").getAsLong();
            session = o.get("session").getAsString();
            startSync(session);
            callback.onSuccess();
        }, callback::onError);
    }

    /** Logged out at once here; the host drops the session when it hears of it. */
    public void logout(V2TIMCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("session", session);
        loginUser = null;
        session = null;
        call("logout", body, data -> callback.onSuccess(), callback::onError);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Posts op to the host and answers on the main thread: data when its code is 0, else the error. */
    void call(String op, JsonObject body, Consumer<JsonElement> ok, BiConsumer<Integer, String> error) {
        if (!body.has("session")) {
            body.addProperty("session", session);
        }
        IO.execute(() -> {
            JsonObject reply;
            try {
                reply = post(op, body);
            } catch (IOException | RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("code", ERR_NETWORK);
                reply.addProperty("desc", String.valueOf(e));
            }
            final JsonObject r = reply;
            MAIN.post(() -> {
                int code = r.get("code").getAsInt();
                if (code == 0) {
                    ok.accept(r.get("data"));
                } else {
                    Log.w(TAG, op + " failed: " + code + " " + r.get("desc"));
                    error.accept(code, r.get("desc").getAsString());
                }
            });
        });
    }

    private static JsonObject post(String op, JsonObject body) throws IOException {
        URL url = new URL(HostSettings.get("imHost", "https://im.example.com") + "/im/" + op);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(10_000);
        c.setReadTimeout(10_000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    /** Asks the host for what changed since syncSeq, until this session ends. */
    private void startSync(String mySession) {
        Thread poller = new Thread(() -> {
            while (mySession.equals(session)) {
                try {
                    Thread.sleep(SYNC_INTERVAL_MS);
                    JsonObject body = new JsonObject();
                    body.addProperty("session", mySession);
                    body.addProperty("seq", syncSeq);
                    JsonObject reply = post("sync", body);
                    if (reply.get("code").getAsInt() == ERR_NOT_LOGGED_IN && mySession.equals(session)) {
                        // The host has ended the session (e.g. it restarted): logged out here too.
                        loginUser = null;
                        session = null;
                    }
                    if (reply.get("code").getAsInt() != 0 || !mySession.equals(session)) {
                        continue;
                    }
                    JsonObject changes = reply.getAsJsonObject("data");
                    syncSeq = changes.get("seq").getAsLong();
                    MAIN.post(() -> {
                        if (mySession.equals(session)) {
                            deliver(changes);
                        }
                    });
                } catch (InterruptedException e) {
                    return;
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "sync: " + e);
                }
            }
        }, "im-sync");
        poller.setDaemon(true);
        poller.start();
    }

    private void deliver(JsonObject changes) {
        String me = loginUser;
        for (JsonElement m : changes.getAsJsonArray("messages")) {
            V2TIMMessage message = V2TIMMessage.fromJson(m.getAsJsonObject(), me);
            for (V2TIMAdvancedMsgListener l : V2TIMMessageManager.INSTANCE.listeners) {
                l.onRecvNewMessage(message);
            }
        }
        List<V2TIMMessageReceipt> receipts = new ArrayList<>();
        for (JsonElement r : changes.getAsJsonArray("receipts")) {
            receipts.add(new V2TIMMessageReceipt());
        }
        List<V2TIMConversation> added = V2TIMConversationManager.parse(changes.getAsJsonArray("newConversations"), me);
        List<V2TIMConversation> changed = V2TIMConversationManager.parse(changes.getAsJsonArray("conversations"), me);
        long total = changes.get("unreadTotal").getAsLong();
        boolean totalChanged = total != unreadTotal;
        unreadTotal = total;
        for (V2TIMAdvancedMsgListener l : V2TIMMessageManager.INSTANCE.listeners) {
            if (!receipts.isEmpty()) {
                l.onRecvC2CReadReceipt(receipts);
            }
        }
        for (V2TIMConversationListener l : V2TIMConversationManager.INSTANCE.listeners) {
            if (!added.isEmpty()) {
                l.onNewConversation(added);
            }
            if (!changed.isEmpty()) {
                l.onConversationChanged(changed);
            }
            if (totalChanged) {
                l.onTotalUnreadMessageCountChanged(total);
            }
        }
    }
}
