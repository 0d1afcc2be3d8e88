// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file is the chat web socket at /ws/chat/ (one instance per connection),
// speaking the frames of the app's ChatProtocol: the credential arrives as the subprotocol list
// "<brand>-auth, token.<session token>" or "<brand>-auth, device.<device token>"; the server picks
// "<brand>-auth"; a credential it can't accept is closed with 4401 (unknown or revoked) or 4403
// (valid, but chat is turned off for it). Then: "connected", commands with request_id echoed back
// (chat_get_threads, chat_get_history, chat_send_message, chat_typing, chat_read, ping,
// call_signal), and pushes to every connected participant (chat.message, chat.typing,
// chat.read_receipt, thread_added, thread_removed, call_signal with data, device.command).
// The state work is ChatRoutes' (the same as over REST); everything runs under the Store's lock.
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.ChatCall;
import server.Store.ChatMember;
import server.Store.ChatMessage;
import server.Store.ChatThread;
import server.Store.PairedDevice;
import server.Store.Session;

final class ChatSocket extends WebSocketListener {
    static final int CLOSE_INVALID = 4401;
    static final int CLOSE_FORBIDDEN = 4403;

    private final Store store;
    /** The participant key ("u<id>" / "d<id>"), or null when the credential was refused. */
    final String key;
    /** The credential's token, to notice a revoked session or unpaired device. */
    private final String token;
    private final int refuseCode;
    private final String refuseReason;
    private volatile WebSocket ws;
    private Boolean lastMuted;

    private ChatSocket(Store store, String key, String token, int refuseCode, String refuseReason) {
        this.store = store;
        this.key = key;
        this.token = token;
        this.refuseCode = refuseCode;
        this.refuseReason = refuseReason;
    }

    // ── the upgrade ──

    static MockResponse upgrade(Store s, Req r) {
        if (!"GET".equalsIgnoreCase(r.method)) return Reply.error(405, "Method \"" + r.method + "\" not allowed.", null);
        String upgrade = r.header("Upgrade");
        if (upgrade == null || !upgrade.equalsIgnoreCase("websocket") || r.header("Sec-WebSocket-Key") == null) {
            return Reply.error(426, "This address only speaks WebSocket.", "upgrade_required").setHeader("Upgrade", "websocket");
        }
        List<String> offered = new ArrayList<>();
        String header = r.header("Sec-WebSocket-Protocol");
        if (header != null) {
            for (String p : header.split(",")) if (!p.trim().isEmpty()) offered.add(p.trim());
        }
        String brand = null;
        String credential = null;
        for (String p : offered) {
            if (brand == null && p.endsWith("-auth")) brand = p;
            else if (credential == null && (p.startsWith("token.") || p.startsWith("device."))) credential = p;
        }
        ChatSocket socket;
        synchronized (s) {
            socket = resolve(s, brand, credential);
        }
        MockResponse answer = new MockResponse().withWebSocketUpgrade(socket);
        // Only the protocol name is chosen, never the credential entry.
        if (brand != null) answer.setHeader("Sec-WebSocket-Protocol", brand);
        return answer;
    }

    private static ChatSocket resolve(Store s, String brand, String credential) {
        if (brand == null) return refused(s, CLOSE_INVALID, "no <brand>-auth subprotocol offered");
        if (credential == null) return refused(s, CLOSE_INVALID, "no credential offered");
        String key;
        String token;
        if (credential.startsWith("token.")) {
            token = credential.substring(6);
            Session session = s.sessions.get(token);
            if (session == null) return refused(s, CLOSE_INVALID, "invalid token");
            session.lastSeenAt = s.now();
            key = "u" + session.account.id;
        } else {
            token = credential.substring(7);
            PairedDevice device = null;
            for (PairedDevice d : s.pairedDevices.values()) if (d.token.equals(token)) device = d;
            if (device == null) return refused(s, CLOSE_INVALID, "invalid device token");
            device.lastSeenAt = s.now();
            key = "d" + device.id;
        }
        if (s.chatDisabled.contains(key)) return new ChatSocket(s, key, token, CLOSE_FORBIDDEN, "chat turned off");
        return new ChatSocket(s, key, token, 0, null);
    }

    private static ChatSocket refused(Store s, int code, String reason) {
        return new ChatSocket(s, null, null, code, reason);
    }

    // ── listener ──

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ws = webSocket;
        if (refuseCode != 0) {
            webSocket.close(refuseCode, refuseReason);
            return;
        }
        synchronized (store) {
            store.chatSockets.add(this);
            send(new Json().put("type", "connected").put("principal", new Json().put("key", key)
                    .put("kind", Store.chatKind(key)).put("display_name", store.chatName(key))));
            PairedDevice d = store.chatDevice(key);
            if (d != null) {
                lastMuted = d.muted;
                send(deviceCommand(d));
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        synchronized (store) {
            if (!store.chatSockets.contains(this)) return; // refused or already dropped
            ChatRoutes.expireCalls(store);
            handle(text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        synchronized (store) {
            if (store.chatSockets.contains(this)) send(error(null, "Binary frames are not part of this protocol.", "bad_frame", null));
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        forget();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        forget();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        forget();
    }

    private void forget() {
        synchronized (store) {
            store.chatSockets.remove(this);
        }
    }

    void send(JSONObject frame) {
        WebSocket w = ws;
        if (w != null) w.send(frame.toString());
    }

    /** Closes this connection with the code (4401, 4403, 1000…) and stops pushing to it. */
    void close(int code, String reason) {
        store.chatSockets.remove(this);
        WebSocket w = ws;
        if (w != null) w.close(code, reason);
    }

    // ── pushes (callers hold the Store lock) ──

    /** Sends the frame to every open socket of the keys, except `except`. */
    static void push(Store s, Collection<String> keys, JSONObject frame, ChatSocket except) {
        String text = frame.toString();
        for (ChatSocket c : new ArrayList<>(s.chatSockets)) {
            if (c != except && keys.contains(c.key)) {
                WebSocket w = c.ws;
                if (w != null) w.send(text);
            }
        }
    }

    static void closeAll(Store s, String key, int code, String reason) {
        for (ChatSocket c : new ArrayList<>(s.chatSockets)) if (key.equals(c.key)) c.close(code, reason);
    }

    static void closeEvery(Store s, int code, String reason) {
        for (ChatSocket c : new ArrayList<>(s.chatSockets)) c.close(code, reason);
    }

    /**
     * Run after every REST request (StandInServer): rings time out; sockets whose session was
     * revoked or whose device was unpaired close with 4401, those whose chat was turned off with
     * 4403; a paired device whose mute flag changed hears "device.command".
     */
    static void afterRequest(Store s) {
        ChatRoutes.expireCalls(s);
        for (ChatSocket c : new ArrayList<>(s.chatSockets)) {
            if (!c.stillValid(s)) {
                c.close(CLOSE_INVALID, "credential revoked");
            } else if (s.chatDisabled.contains(c.key)) {
                c.close(CLOSE_FORBIDDEN, "chat turned off");
            } else {
                PairedDevice d = s.chatDevice(c.key);
                if (d != null && !Objects.equals(c.lastMuted, d.muted)) {
                    c.lastMuted = d.muted;
                    c.send(deviceCommand(d));
                }
            }
        }
    }

    private boolean stillValid(Store s) {
        if (key.startsWith("u")) {
            Session session = s.sessions.get(token);
            return session != null && key.equals("u" + session.account.id);
        }
        PairedDevice d = s.chatDevice(key);
        return d != null && d.token.equals(token);
    }

    private static JSONObject deviceCommand(PairedDevice d) {
        return new Json().put("type", "device.command").put("command", "mute").put("muted", d.muted);
    }

    // ── commands ──

    private void handle(String text) {
        JSONObject f;
        try {
            f = new JSONObject(text);
        } catch (Exception e) {
            send(error(null, "Frames must be JSON objects.", "bad_frame", null));
            return;
        }
        Integer rid = requestId(f);
        String command = f.optString("command", "");
        try {
            switch (command) {
                case "ping":
                    send(reply("pong", rid));
                    break;
                case "chat_get_threads":
                    ChatRoutes.requireEnabled(store, key);
                    send(reply("chat_get_threads", rid).put("threads", ChatRoutes.threadList(store, key, false)));
                    break;
                case "chat_get_history":
                    history(f, rid);
                    break;
                case "chat_send_message":
                    sendMessage(f, rid);
                    break;
                case "chat_typing":
                    typing(f, rid);
                    break;
                case "chat_read":
                    read(f, rid);
                    break;
                case "call_signal":
                    callSignal(f, rid);
                    break;
                default:
                    send(error(rid, "Unknown command \"" + command + "\".", "unknown_command", null));
            }
        } catch (Reply.Halt h) {
            send(fromHalt(rid, h));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(error(rid, "Stand-in server error: " + e, "server_error", null));
        }
    }

    private ChatThread thread(JSONObject f, String field) {
        if (!f.has(field)) throw Reply.field(field, "This field is required.");
        return ChatRoutes.memberThread(store, ChatRoutes.threadIdOf(f.opt(field)), key);
    }

    private void history(JSONObject f, Integer rid) {
        ChatRoutes.requireEnabled(store, key);
        ChatThread t = thread(f, "thread_id");
        Json page = ChatRoutes.page(store, t, key, str(f, "before_id"), ChatRoutes.PAGE_SIZE);
        Json out = reply("chat_get_history", rid).put("thread_id", String.valueOf(t.id))
                .put("messages", page.optJSONArray("messages")).put("has_more", page.optBoolean("has_more"));
        if (page.has("next")) out.put("next", page.optString("next"));
        send(out);
    }

    private void sendMessage(JSONObject f, Integer rid) {
        ChatRoutes.requireEnabled(store, key);
        ChatThread t = thread(f, "thread_id");
        String attachmentId = str(f, "attachment_id");
        String content = ChatRoutes.contentOf(f.opt("content"), attachmentId == null);
        ChatMessage m = ChatRoutes.send(store, key, t, content, str(f, "reply_to_id"), attachmentId, this);
        send(reply("chat_send_message", rid).put("message", ChatRoutes.messageJson(store, m)));
    }

    /** "chat.typing" to the thread's other participants (not to the typist's own sockets). */
    private void typing(JSONObject f, Integer rid) {
        ChatRoutes.requireEnabled(store, key);
        ChatThread t = thread(f, "thread_id");
        boolean isTyping = f.optBoolean("is_typing");
        List<String> to = new ArrayList<>();
        for (String k : t.members.keySet()) {
            if (!k.equals(key) && !("group".equals(t.type) && ChatRoutes.blocked(store, k, key))) to.add(k);
        }
        push(store, to, new Json().put("type", "chat.typing").put("thread_id", String.valueOf(t.id)).put("from", key)
                .put("display_name", store.chatName(key)).put("is_typing", isTyping), this);
        send(reply("chat_typing", rid).put("success", true));
    }

    /** Moves the reader's read mark forward and sends "chat.read_receipt" to the thread's other sockets. */
    private void read(JSONObject f, Integer rid) {
        ChatRoutes.requireEnabled(store, key);
        ChatThread t = thread(f, "thread_id");
        String messageId = str(f, "message_id");
        if (messageId == null) throw Reply.field("message_id", "This field is required.");
        ChatMessage m = null;
        try {
            m = store.chatMessages.get(Integer.parseInt(messageId.trim()));
        } catch (NumberFormatException ignored) {
            // unknown below
        }
        if (m == null || m.thread != t) throw Reply.halt(404, "No such message in this thread.", "message_not_found");
        ChatMember me = t.members.get(key);
        if (m.id > me.lastRead) me.lastRead = m.id;
        push(store, t.members.keySet(), new Json().put("type", "chat.read_receipt").put("thread_id", String.valueOf(t.id))
                .put("reader_key", key).put("read_at", Store.iso(store.now())).put("message_id", String.valueOf(me.lastRead)), this);
        send(reply("chat_read", rid).put("success", true));
    }

    /**
     * Lifecycle signals change the call's state (as the REST actions do) and reach every
     * participant; webrtc_offer, webrtc_answer and ice_candidate are relayed to "to" (or to every
     * other participant) with "from" set to the sender's key.
     */
    private void callSignal(JSONObject f, Integer rid) {
        JSONObject data = f.optJSONObject("data");
        if (data == null) throw Reply.halt(400, "call_signal needs a data object.", "bad_frame");
        ChatRoutes.requireEnabled(store, key);
        String type = data.optString("type", "");
        String callId = str(data, "callId");
        ChatCall c;
        switch (type) {
            case "call_initiate": {
                ChatThread t = thread(data, "threadId");
                c = ChatRoutes.initiate(store, key, t, str(data, "to"), this);
                break;
            }
            case "call_accept":
            case "call_join":
            case "call_reject":
            case "call_end":
            case "call_leave": {
                if (callId == null) throw Reply.halt(400, "callId is required.", "call_id_required");
                c = ChatRoutes.memberCall(store, callId, key);
                ChatRoutes.act(store, key, c, type.substring(5), this);
                break;
            }
            case "webrtc_offer":
            case "webrtc_answer":
            case "ice_candidate": {
                if (callId == null) throw Reply.halt(400, "callId is required.", "call_id_required");
                c = ChatRoutes.memberCall(store, callId, key);
                if (!c.live()) throw callHalt(409, "This call has ended.", "call_ended", c);
                if (!c.members.containsKey(key)) throw callHalt(403, "Join the call first.", "not_in_call", c);
                String to = str(data, "to");
                List<String> targets = new ArrayList<>();
                if (to != null) {
                    if (!c.members.containsKey(to) || to.equals(key)) throw callHalt(400, "Not a participant of this call: " + to + ".", "unknown_target", c);
                    targets.add(to);
                } else {
                    for (String k : c.members.keySet()) if (!k.equals(key)) targets.add(k);
                }
                Json relayed = new Json();
                for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String k = it.next();
                    relayed.put(k, data.opt(k));
                }
                JSONObject base = ChatRoutes.signalData(store, c, type, key, to != null ? to : new JSONArray(targets));
                for (Iterator<String> it = base.keys(); it.hasNext(); ) {
                    String k = it.next();
                    relayed.put(k, base.opt(k));
                }
                push(store, targets, ChatRoutes.signalFrame(relayed), this);
                break;
            }
            default:
                throw Reply.halt(400, "Unknown call signal \"" + type + "\".", "unknown_signal");
        }
        send(reply("call_signal", rid).put("success", true).put("call_id", String.valueOf(c.id)));
    }

    private static Reply.Halt callHalt(int status, String detail, String code, ChatCall c) {
        return new Reply.Halt(Reply.json(status, new Json().put("detail", detail).put("code", code).put("call_id", String.valueOf(c.id))));
    }

    // ── frame helpers ──

    /** request_id is echoed only when it came as a JSON integer. */
    private static Integer requestId(JSONObject f) {
        return Req.asInt(f.opt("request_id"));
    }

    private static Json reply(String type, Integer rid) {
        Json o = new Json().put("type", type);
        if (rid != null) o.put("request_id", rid);
        return o;
    }

    private static Json error(Integer rid, String message, String code, String callId) {
        Json o = reply("error", rid).put("message", message);
        if (code != null) o.put("code", code);
        if (callId != null) o.put("call_id", callId);
        return o;
    }

    /** A route's refusal as an "error" frame: detail (or the first field error) and code. */
    private static Json fromHalt(Integer rid, Reply.Halt h) {
        String message = "Request failed (HTTP " + h.response.getStatus() + ").";
        String code = null;
        String callId = null;
        Buffer body = h.response.getBody();
        try {
            JSONObject o = new JSONObject(body == null ? "{}" : body.readUtf8());
            if (o.opt("detail") instanceof String) {
                message = o.optString("detail");
            } else if (o.keys().hasNext()) {
                String field = o.keys().next();
                JSONArray list = o.optJSONArray(field);
                message = field + ": " + (list != null ? list.optString(0) : o.optString(field));
                code = "invalid";
            }
            if (o.opt("code") instanceof String) code = o.optString("code");
            if (o.opt("call_id") instanceof String) callId = o.optString("call_id");
        } catch (Exception ignored) {
            // keep the generic message
        }
        return error(rid, message, code, callId);
    }

    /** A string field (numbers are taken as their text); null when absent or empty. */
    private static String str(JSONObject o, String k) {
        Object v = o.opt(k);
        if (v instanceof String) return ((String) v).isEmpty() ? null : (String) v;
        if (v instanceof Integer || v instanceof Long) return String.valueOf(v);
        return null;
    }
}
