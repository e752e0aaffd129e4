/*
 * Backend stand-in: the IM endpoints. On the gateway, those of the app's IM screens (the user
 * signature, order cards, shortcuts, read-all). Under /im/ the IM server that the IM SDK
 * replacement (stubs/lib/com/tencent/imsdk) talks to: login with that signature, conversations,
 * history, send, read, delete and the sync that the client polls. /im/passenger/send and
 * /im/passenger/read act as a passenger's client would, e.g.
 *   curl -d '{"from":"p_20001","to":"13800000001","data":"{\"businessID\":\"passengerText\",\"text\":\"hi\"}"}' HOST/im/passenger/send
 * State: imMessages {seq, msgID, from, to, data, desc, time, peerRead}; imEvents {seq, user, peer,
 * kind} (what each user's client has still to hear of); imRead / imCleared ("user|peer" -> seq up
 * to which the user has read / deleted); imSigns, imSessions; imUsers (profiles), imOrders,
 * imShortcuts (seed, data/im.json). The driver's IM user id is his phone number.
 */
package backend;

import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class ImEndpoints {
    private ImEndpoints() {
    }

    static void register(BackendServer server) {
        server.gateway("carsaasmobile/im/getSign", call -> {
            String sig = UUID.randomUUID().toString();
            call.server.state.map("imSigns").addProperty(tel(call), sig);
            return result(sig);
        });
        server.gateway("carsaasmobile/im/readImAllMsg", call -> {
            markRead(call.server.state, tel(call), call.str("toAccount"));
            return result(true);
        });
        server.gateway("carsaasmobile/im/getDriverShortcut", call -> {
            call.driver();
            JsonObject reply = new JsonObject();
            reply.add("shortcutList", call.server.state.list("imShortcuts"));
            return reply;
        });
        server.gateway("carsaasmobile/im/getImOrderDetail", call -> orderCard(call, "toAccount"));
        server.gateway("carsaasmobile/im/getImOrderDetailWithOrderId", call -> orderCard(call, "passengerOrderId"));
        server.raw("im/", (exchange, raw) -> {
            String op = exchange.getRequestURI().getPath().replaceFirst("^/+im/", "");
            JsonObject in = raw.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject reply = new JsonObject();
            State state = server.state;
            synchronized (state) {
                try {
                    reply.add("data", BackendServer.GSON.toJsonTree(im(state, op, in)));
                    reply.addProperty("code", 0);
                } catch (BackendServer.Failure f) {
                    reply.addProperty("code", f.code);
                    reply.addProperty("desc", f.getMessage());
                }
            }
            BackendServer.send(exchange, 200, "application/json;charset=utf-8", reply.toString());
        });
    }

    private static String tel(BackendServer.Call call) throws BackendServer.Failure {
        return call.driver().get("driverTel").getAsString();
    }

    private static JsonObject result(Object value) {
        JsonObject o = new JsonObject();
        o.add("result", BackendServer.GSON.toJsonTree(value));
        return o;
    }

    /** The driver's latest order whose field matches the request's; none gives no card. */
    private static JsonObject orderCard(BackendServer.Call call, String field) throws BackendServer.Failure {
        return latestOrder(call.server.state, call.driver().get("driverId").getAsString(), field, call.str(field));
    }

    /** The driver's latest IM order whose field has the value, or null. */
    private static JsonObject latestOrder(State state, String driverId, String field, String value) {
        JsonObject found = null;
        for (JsonElement e : state.list("imOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "driverId").equals(driverId) && str(o, field).equals(value)) {
                found = o;
            }
        }
        return found;
    }

    private static Object im(State state, String op, JsonObject in) throws BackendServer.Failure {
        switch (op) {
            case "passenger/send":
                return store(state, str(in, "from"), str(in, "to"), str(in, "data"), UUID.randomUUID().toString());
            case "passenger/read":
                for (JsonElement e : state.list("imMessages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (str(m, "from").equals(str(in, "to")) && str(m, "to").equals(str(in, "from"))) {
                        m.addProperty("peerRead", true);
                    }
                }
                event(state, str(in, "to"), str(in, "from"), "receipt");
                return null;
            case "login":
                return login(state, str(in, "userID"), str(in, "userSig"));
            default:
                break;
        }
        JsonElement user = state.map("imSessions").get(str(in, "session"));
        if (user == null) {
            throw new BackendServer.Failure(6014, "未登录");
        }
        String me = user.getAsString();
        String peer = str(in, "peer");
        switch (op) {
            case "logout":
                state.map("imSessions").remove(str(in, "session"));
                return null;
            case "conversations": {
                JsonObject reply = new JsonObject();
                JsonArray list = new JsonArray();
                for (String p : peers(state, me)) {
                    JsonObject c = conversation(state, me, p);
                    if (c != null) {
                        list.add(c);
                    }
                }
                reply.add("conversations", sortedByOrderKey(list));
                reply.addProperty("unreadTotal", unreadTotal(state, me));
                return reply;
            }
            case "history": {
                JsonArray page = new JsonArray();
                JsonArray all = state.list("imMessages");
                for (int i = all.size() - 1; i >= 0 && page.size() < in.get("count").getAsInt(); i--) {
                    JsonObject m = all.get(i).getAsJsonObject();
                    if (visible(state, me, peer, m) && m.get("seq").getAsLong() < in.get("before").getAsLong()) {
                        page.add(m);
                    }
                }
                return page;
            }
            case "send":
                checkMaySend(state, me, str(in, "to"));
                return store(state, me, str(in, "to"), str(in, "data"), str(in, "msgID"));
            case "read":
                markRead(state, me, peer);
                return null;
            case "delete":
                state.map("imCleared").addProperty(me + "|" + peer, state.nextId());
                event(state, me, peer, "delete");
                return null;
            case "sync":
                return sync(state, me, in.get("seq").getAsLong());
            default:
                throw new BackendServer.Failure(404, "no such call: " + op);
        }
    }

    private static JsonObject login(State state, String userID, String userSig) throws BackendServer.Failure {
        JsonElement issued = state.map("imSigns").get(userID);
        if (issued == null || !issued.getAsString().equals(userSig)) {
            throw new BackendServer.Failure(70003, "UserSig 无效");
        }
        String session = UUID.randomUUID().toString();
        state.map("imSessions").addProperty(session, userID);
        JsonObject reply = new JsonObject();
        reply.addProperty("session", session);
        reply.addProperty("seq", state.nextId());
        reply.addProperty("unreadTotal", unreadTotal(state, userID));
        return reply;
    }

    /** A driver may write to a passenger only while an order between them allows it. */
    private static void checkMaySend(State state, String from, String to) throws BackendServer.Failure {
        JsonObject driver = state.find("drivers", "driverTel", from);
        if (driver == null) {
            return;
        }
        JsonObject order = latestOrder(state, str(driver, "driverId"), "toAccount", to);
        if (order == null) {
            throw new BackendServer.Failure(120010, "未建立行程，无法发送消息！");
        }
        if (!order.get("canSendMsg").getAsBoolean()) {
            throw new BackendServer.Failure(120013, "行程已结束，无法发送消息！");
        }
    }

    private static JsonObject store(State state, String from, String to, String data, String msgID) {
        JsonObject m = new JsonObject();
        m.addProperty("seq", state.nextId());
        m.addProperty("msgID", msgID);
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("data", data);
        m.addProperty("desc", "");
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("peerRead", false);
        state.list("imMessages").add(m);
        event(state, to, from, "msg").add("msgSeq", m.get("seq"));
        event(state, from, to, "msg").add("msgSeq", m.get("seq"));
        return m;
    }

    private static JsonObject event(State state, String user, String peer, String kind) {
        JsonObject e = new JsonObject();
        e.addProperty("seq", state.nextId());
        e.addProperty("user", user);
        e.addProperty("peer", peer);
        e.addProperty("kind", kind);
        e.addProperty("time", System.currentTimeMillis() / 1000);
        state.list("imEvents").add(e);
        return e;
    }

    /** Nothing changes (and no client hears of it) when nothing was unread. */
    private static void markRead(State state, String user, String peer) {
        JsonObject c = conversation(state, user, peer);
        if (c != null && c.get("unreadCount").getAsInt() > 0) {
            state.map("imRead").addProperty(user + "|" + peer, state.nextId());
            event(state, user, peer, "read");
        }
    }

    /** What the user's client has not heard of since seq: messages from peers, receipts, conversations. */
    private static JsonObject sync(State state, String me, long after) {
        JsonArray messages = new JsonArray();
        JsonArray receipts = new JsonArray();
        Set<String> peers = new LinkedHashSet<>();
        long seq = after;
        for (JsonElement e : state.list("imEvents")) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("seq").getAsLong() <= after || !str(ev, "user").equals(me)) {
                continue;
            }
            seq = Math.max(seq, ev.get("seq").getAsLong());
            peers.add(str(ev, "peer"));
            if (str(ev, "kind").equals("msg")) {
                JsonObject m = state.find("imMessages", "seq", str(ev, "msgSeq"));
                if (m != null && !str(m, "from").equals(me)) {
                    messages.add(m);
                }
            } else if (str(ev, "kind").equals("receipt")) {
                JsonObject r = new JsonObject();
                r.addProperty("userID", str(ev, "peer"));
                r.add("timestamp", ev.get("time"));
                receipts.add(r);
            }
        }
        JsonArray added = new JsonArray();
        JsonArray changed = new JsonArray();
        for (String p : peers) {
            JsonObject c = conversation(state, me, p);
            if (c != null) {
                (c.remove("firstSeq").getAsLong() > after ? added : changed).add(c);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("seq", seq);
        reply.add("messages", messages);
        reply.add("receipts", receipts);
        reply.add("newConversations", added);
        reply.add("conversations", changed);
        reply.addProperty("unreadTotal", unreadTotal(state, me));
        return reply;
    }

    private static Set<String> peers(State state, String me) {
        Set<String> peers = new LinkedHashSet<>();
        for (JsonElement e : state.list("imMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "from").equals(me)) {
                peers.add(str(m, "to"));
            } else if (str(m, "to").equals(me)) {
                peers.add(str(m, "from"));
            }
        }
        return peers;
    }

    private static boolean visible(State state, String me, String peer, JsonObject m) {
        boolean between = str(m, "from").equals(me) && str(m, "to").equals(peer)
                || str(m, "from").equals(peer) && str(m, "to").equals(me);
        return between && m.get("seq").getAsLong() > mark(state, "imCleared", me, peer);
    }

    private static long mark(State state, String name, String me, String peer) {
        JsonElement v = state.map(name).get(me + "|" + peer);
        return v == null ? 0 : v.getAsLong();
    }

    /** The conversation of me with peer, or null when it has no message left to show. */
    private static JsonObject conversation(State state, String me, String peer) {
        JsonObject last = null;
        long firstSeq = Long.MAX_VALUE;
        int unread = 0;
        long read = mark(state, "imRead", me, peer);
        for (JsonElement e : state.list("imMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (!visible(state, me, peer, m)) {
                continue;
            }
            last = m;
            firstSeq = Math.min(firstSeq, m.get("seq").getAsLong());
            if (str(m, "from").equals(peer) && m.get("seq").getAsLong() > read) {
                unread++;
            }
        }
        if (last == null) {
            return null;
        }
        JsonObject profile = state.find("imUsers", "userID", peer);
        JsonObject c = new JsonObject();
        c.addProperty("userID", peer);
        c.addProperty("showName", profile != null ? str(profile, "nick") : peer);
        c.addProperty("faceUrl", profile != null ? str(profile, "faceUrl") : "");
        c.addProperty("unreadCount", unread);
        c.add("orderKey", last.get("seq"));
        c.add("lastMessage", last);
        c.addProperty("firstSeq", firstSeq);
        return c;
    }

    private static JsonArray sortedByOrderKey(JsonArray list) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort((a, b) -> Long.compare(b.getAsJsonObject().get("orderKey").getAsLong(), a.getAsJsonObject().get("orderKey").getAsLong()));
        JsonArray sorted = new JsonArray();
        items.forEach(sorted::add);
        return sorted;
    }

    private static int unreadTotal(State state, String me) {
        int total = 0;
        for (String p : peers(state, me)) {
            JsonObject c = conversation(state, me, p);
            total += c == null ? 0 : c.get("unreadCount").getAsInt();
        }
        return total;
    }
}
