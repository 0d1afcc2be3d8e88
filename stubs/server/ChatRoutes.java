// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves the chat host's REST routes: push tokens (N1, N2), TURN
// credentials (K1), threads direct and group with roles (C1-C4), messages with edits (C5, C6),
// attachments (C7, C8), contacts (C9), blocks (C10-C12), chat turned off by a guardian (C13, C14),
// reports (C15, C16), terms (C17, C18), calls (K2-K4), and the routes whose client code is missing
// (settings, pending threads, roles, owner transfer, pair subscriptions, one call, a thread's call).
// The logic that the chat web socket shares (sending, history pages, call state, JSON views) lives
// here too; ChatSocket holds the socket side.
//
// Participant keys: "u<account id>" for an account (Token credential), "d<paired device id>" for a
// child's paired device (Device credential). Who may chat with whom: accounts in the same family;
// an account and the paired devices of its own children, or of a family member's child it has
// subscribed to (/api/chat/pairs/{childId}/subscribe/).
package server;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.Account;
import server.Store.CallMember;
import server.Store.ChatAttachment;
import server.Store.ChatCall;
import server.Store.ChatMember;
import server.Store.ChatMessage;
import server.Store.ChatReport;
import server.Store.ChatThread;
import server.Store.Child;
import server.Store.PairedDevice;

/**
 * Dispatches the chat host's requests by method and path against one shared Store, turning each
 * into a MockResponse, and returns null when nothing matches. handle() serves push tokens and TURN
 * credentials directly and passes everything else to chat(), which first expires calls that have
 * rung too long and only then tests the routes in order. The fixed paths "/threads/pending" and
 * "/calls/pending" are tested before their wildcard forms, so they are not read as an id. Refusals
 * are thrown as Reply halts rather than returned, so a handler stops at its first failed gate.
 * State changes to threads, messages and calls are also pushed to the affected participants'
 * sockets through ChatSocket, using the same send, act and JSON helpers that ChatSocket calls.
 */
final class ChatRoutes {
    private ChatRoutes() {}

    static final int TURN_TTL_SECONDS = 3600;
    static final int PAGE_SIZE = 30;
    static final int MAX_PAGE_SIZE = 100;
    static final int MAX_CONTENT = 4000;
    static final int MAX_TITLE = 100;
    static final int MAX_UPLOAD_BYTES = 10 * 1024 * 1024;
    /** How long an invitation rings before it counts as missed (the app rings for 60 s). */
    static final long RING_SECONDS = 60;
    static final Set<String> REPORT_REASONS = Set.of("harassment", "abuse", "spam", "other");

    static MockResponse handle(Store s, Req r) {
        if (r.is("POST", "/api/chat/push-tokens")) return addPushToken(s, r);
        if (r.is("DELETE", "/api/chat/push-tokens")) return removePushToken(s, r);
        if (r.is("GET", "/api/chat/calls/turn-credentials")) return turn(s, r);
        return chat(s, r);
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // Chat REST routes. Paths arrive without their trailing slash (Req.path). Null for no match.
    // ───────────────────────────────────────────────────────────────────────────────────────────
    static MockResponse chat(Store s, Req r) {
        expireCalls(s);
        // terms and the settings aggregate
        if (r.is("GET", "/api/chat/terms")) return Reply.ok(termsJson(s, s.chatKey(r)));
        if (r.is("POST", "/api/chat/terms/accept")) return acceptTerms(s, r);
        if (r.is("GET", "/api/chat/settings")) return settings(s, r);
        // contacts and pair subscriptions
        if (r.is("GET", "/api/chat/contacts")) return contacts(s, r);
        if (r.is("POST", "/api/chat/pairs/*/subscribe")) return subscribe(s, r, true);
        if (r.is("DELETE", "/api/chat/pairs/*/subscribe")) return subscribe(s, r, false);
        // blocks, chat turned off, reports
        if (r.is("GET", "/api/chat/blocks")) return Reply.ok(new Json().put("blocked", blockedList(s, s.chatKey(r))));
        if (r.is("POST", "/api/chat/blocks")) return block(s, r);
        if (r.is("DELETE", "/api/chat/blocks/*")) return unblock(s, r);
        if (r.is("POST", "/api/chat/disabled")) return setDisabled(s, r, r.string("key"), true);
        if (r.is("DELETE", "/api/chat/disabled/*")) return setDisabled(s, r, r.param(0), false);
        if (r.is("POST", "/api/chat/users/*/report")) return reportUser(s, r);
        if (r.is("POST", "/api/chat/messages/*/report")) return reportMessage(s, r);
        // threads
        if (r.is("GET", "/api/chat/threads")) return threads(s, r);
        if (r.is("POST", "/api/chat/threads")) return createThread(s, r);
        if (r.is("GET", "/api/chat/threads/pending")) return pendingThreads(s, r);
        if (r.is("GET", "/api/chat/threads/*")) return oneThread(s, r);
        if (r.is("PATCH", "/api/chat/threads/*")) return updateThread(s, r);
        if (r.is("POST", "/api/chat/threads/*/leave")) return leave(s, r);
        if (r.is("POST", "/api/chat/threads/*/role")) return setRole(s, r);
        if (r.is("POST", "/api/chat/threads/*/transfer-owner")) return transferOwner(s, r);
        // messages and attachments
        if (r.is("GET", "/api/chat/threads/*/messages")) return messages(s, r);
        if (r.is("POST", "/api/chat/threads/*/messages")) return postMessage(s, r);
        if (r.is("PATCH", "/api/chat/messages/*")) return editMessage(s, r);
        if (r.is("POST", "/api/chat/threads/*/attachments")) return upload(s, r);
        if (r.is("GET", "/api/chat/attachments/*")) return download(s, r);
        // calls
        if (r.is("GET", "/api/chat/threads/*/call")) return activeCall(s, r);
        if (r.is("POST", "/api/chat/calls/initiate")) return initiateCall(s, r);
        if (r.is("GET", "/api/chat/calls/pending")) return pendingCalls(s, r);
        if (r.is("GET", "/api/chat/calls/*")) return oneCall(s, r);
        if (r.is("POST", "/api/chat/calls/*/*")) return callAction(s, r);
        return null;
    }

    /**
     * The chat web socket at /ws/chat/. Called with the Store lock NOT held (an upgrade lives on).
     * The credential arrives as Sec-WebSocket-Protocol "<b>-auth, token.<key>" or
     * "<b>-auth, device.<token>"; see ChatSocket.
     */
    static MockResponse socket(Store s, Req r) {
        return ChatSocket.upgrade(s, r);
    }

    // ── push tokens (N1, N2) ──

    private static MockResponse addPushToken(Store s, Req r) {
        String principal = s.principal(r);
        String token = r.string("token");
        String type = r.optString("push_type") == null ? "fcm" : r.optString("push_type");
        String platform = r.optString("platform") == null ? "android" : r.optString("platform");
        s.pushTokens.computeIfAbsent(principal, k -> new LinkedHashSet<>()).add(type + ":" + token);
        return Reply.ok(new Json().put("platform", platform).put("push_type", type).put("token", token));
    }

    /** Removes the given token, or every token of that push_type when none is given. */
    private static MockResponse removePushToken(Store s, Req r) {
        String principal = s.principal(r);
        String type = r.optString("push_type") == null ? "fcm" : r.optString("push_type");
        String token = r.optString("token");
        Set<String> set = s.pushTokens.getOrDefault(principal, new LinkedHashSet<>());
        int before = set.size();
        set.removeIf(t -> token == null ? t.startsWith(type + ":") : t.equals(type + ":" + token));
        return Reply.ok(new Json().put("deleted", before - set.size()));
    }

    // ── TURN (K1): the usual time-limited scheme, username "<expiry>:<principal>", HMAC-SHA1 ──

    private static MockResponse turn(Store s, Req r) {
        String principal = s.principal(r);
        String username = (s.now().getEpochSecond() + TURN_TTL_SECONDS) + ":" + principal;
        String credential;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s.turnSecret, "HmacSHA1"));
            credential = Base64.getEncoder().encodeToString(mac.doFinal(Store.utf8(username)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONObject server = new Json().put("urls", "turn:127.0.0.1:3478").put("username", username).put("credential", credential);
        return Reply.ok(new Json().put("iceServers", new JSONArray().put(server)).put("ttl", TURN_TTL_SECONDS));
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // Gates, relations and JSON views (shared with ChatSocket)
    // ───────────────────────────────────────────────────────────────────────────────────────────

    /** 403 chat_disabled while a guardian has turned this key's chat off. */
    static void requireEnabled(Store s, String key) {
        if (s.chatDisabled.contains(key)) throw Reply.halt(403, "Chat has been turned off for you.", "chat_disabled");
    }

    /** 403 terms_required until the current terms version is accepted. */
    static void requireTerms(Store s, String key) {
        if (!s.chatTermsVersion.equals(s.chatTermsAccepted.get(key))) {
            throw Reply.halt(403, "Accept the chat terms (version " + s.chatTermsVersion + ") first.", "terms_required");
        }
    }

    /** What writing needs: chat on, current terms accepted. */
    static void requireWriter(Store s, String key) {
        requireEnabled(s, key);
        requireTerms(s, key);
    }

    static boolean sameFamily(Account x, Account y) {
        return x != null && y != null && x.membership != null && y.membership != null && x.membership.family == y.membership.family;
    }

    /** Whether account a sees the child's paired devices in chat. */
    static boolean follows(Store s, Account a, Child c) {
        if (c.owner == a) return true;
        Set<Integer> subs = s.chatSubscriptions.get("u" + a.id);
        return subs != null && subs.contains(c.id) && sameFamily(a, c.owner);
    }

    /** Whether two keys may chat with each other at all (contacts). */
    static boolean related(Store s, String a, String b) {
        if (a.equals(b)) return false;
        Account aa = s.chatAccount(a);
        Account ab = s.chatAccount(b);
        PairedDevice da = s.chatDevice(a);
        PairedDevice db = s.chatDevice(b);
        if (aa != null && ab != null) return sameFamily(aa, ab);
        if (aa != null && db != null) return follows(s, aa, db.child);
        if (da != null && ab != null) return follows(s, ab, da.child);
        return false;
    }

    static List<String> contactKeys(Store s, String me) {
        List<String> keys = new ArrayList<>();
        for (Account a : s.accounts.values()) if (related(s, me, "u" + a.id)) keys.add("u" + a.id);
        for (PairedDevice d : s.pairedDevices.values()) if (related(s, me, "d" + d.id)) keys.add("d" + d.id);
        return keys;
    }

    static boolean blocked(Store s, String by, String whom) {
        Set<String> set = s.chatBlocks.get(by);
        return set != null && set.contains(whom);
    }

    static boolean eitherBlocked(Store s, String a, String b) {
        return blocked(s, a, b) || blocked(s, b, a);
    }

    static boolean canDm(Store s, String viewer, String key) {
        return related(s, viewer, key) && !eitherBlocked(s, viewer, key) && !s.chatDisabled.contains(key) && s.chatExists(key);
    }

    /** Whether account key `me` is the guardian of `key`: its child's device, or a member of the family it organizes. */
    static boolean manages(Store s, String me, String key) {
        Account a = s.chatAccount(me);
        if (a == null) return false;
        PairedDevice d = s.chatDevice(key);
        if (d != null) return d.child.owner == a;
        Account t = s.chatAccount(key);
        return t != null && t != a && sameFamily(a, t) && a.membership.family.organizer == a;
    }

    static JSONArray blockedList(Store s, String key) {
        JSONArray list = new JSONArray();
        for (String k : s.chatBlocks.getOrDefault(key, Set.of())) list.put(k);
        return list;
    }

    static Json participantJson(Store s, String viewer, String key) {
        return new Json().put("key", key).put("kind", Store.chatKind(key)).put("display_name", s.chatName(key))
                .put("can_dm", canDm(s, viewer, key)).put("blocked", blocked(s, viewer, key))
                .put("chat_disabled", s.chatDisabled.contains(key));
    }

    static Json attachmentJson(ChatAttachment a) {
        return new Json().put("id", a.id).put("file_name", a.fileName).put("file_type", a.fileType)
                .put("mime", a.mime).put("size", a.bytes.length);
    }

    static Json messageJson(Store s, ChatMessage m) {
        Json o = new Json().put("id", String.valueOf(m.id)).put("thread_id", String.valueOf(m.thread.id))
                .put("sender_key", m.sender).put("sender_name", s.chatName(m.sender)).put("content", m.content)
                .put("created_at", Store.iso(m.createdAt));
        if (m.replyTo != null) o.put("reply_to_id", String.valueOf(m.replyTo));
        if (m.attachment != null) o.put("attachment", attachmentJson(m.attachment));
        if (m.editedAt != null) o.put("edited_at", Store.iso(m.editedAt));
        return o;
    }

    /** Group messages from a key the viewer blocked are hidden from the viewer. */
    static boolean visible(Store s, ChatMessage m, String viewer) {
        return !("group".equals(m.thread.type) && blocked(s, viewer, m.sender));
    }

    static int unread(Store s, ChatThread t, String viewer) {
        ChatMember me = t.members.get(viewer);
        int lastRead = me == null ? Integer.MAX_VALUE : me.lastRead;
        int n = 0;
        for (ChatMessage m : t.messages) if (m.id > lastRead && !m.sender.equals(viewer) && visible(s, m, viewer)) n++;
        return n;
    }

    static boolean canManage(ChatThread t, String key) {
        ChatMember m = t.members.get(key);
        return "group".equals(t.type) && m != null && ("owner".equals(m.role) || "admin".equals(m.role));
    }

    static Json threadJson(Store s, ChatThread t, String viewer) {
        JSONArray participants = new JSONArray();
        for (ChatMember m : t.members.values()) {
            participants.put(participantJson(s, viewer, m.key).put("role", m.role).put("joined_at", Store.iso(m.joinedAt)));
        }
        Json o = new Json().put("id", String.valueOf(t.id)).put("thread_type", t.type)
                .put("created_by", t.createdBy).put("can_manage", canManage(t, viewer))
                .put("participants", participants).put("unread", unread(s, t, viewer))
                .put("created_at", Store.iso(t.createdAt)).put("updated_at", Store.iso(t.updatedAt));
        if (t.title != null) o.put("title", t.title);
        for (int i = t.messages.size() - 1; i >= 0; i--) {
            if (visible(s, t.messages.get(i), viewer)) {
                o.put("last_message", messageJson(s, t.messages.get(i)));
                break;
            }
        }
        ChatCall live = liveCall(s, t);
        if (live != null) o.put("active_call_id", String.valueOf(live.id));
        return o;
    }

    /** The viewer's threads, most recently updated first. */
    static JSONArray threadList(Store s, String viewer, boolean unreadOnly) {
        List<ChatThread> list = new ArrayList<>();
        for (ChatThread t : s.chatThreads.values()) if (t.members.containsKey(viewer)) list.add(t);
        list.sort((a, b) -> b.updatedAt.compareTo(a.updatedAt) != 0 ? b.updatedAt.compareTo(a.updatedAt) : b.id - a.id);
        JSONArray out = new JSONArray();
        for (ChatThread t : list) if (!unreadOnly || unread(s, t, viewer) > 0) out.put(threadJson(s, t, viewer));
        return out;
    }

    static Json termsJson(Store s, String key) {
        String accepted = s.chatTermsAccepted.get(key);
        Json o = new Json().put("version", s.chatTermsVersion).put("required", !s.chatTermsVersion.equals(accepted));
        if (accepted != null) o.put("accepted_version", accepted);
        return o;
    }

    /** A thread id as sent (string or number); anything else is an unknown thread. */
    static int threadIdOf(Object v) {
        try {
            if (v instanceof Number) return ((Number) v).intValue();
            if (v instanceof String) return Integer.parseInt(((String) v).trim());
        } catch (NumberFormatException ignored) {
            // falls through
        }
        throw Reply.halt(404, "No such thread.", "thread_not_found");
    }

    /** A thread the key takes part in, or 404 (others' threads are not revealed). */
    static ChatThread memberThread(Store s, int id, String key) {
        ChatThread t = s.chatThreads.get(id);
        if (t == null || !t.members.containsKey(key)) throw Reply.halt(404, "No such thread.", "thread_not_found");
        return t;
    }

    static Set<String> memberKeys(ChatThread t) {
        return new LinkedHashSet<>(t.members.keySet());
    }

    /** Tells the keys' sockets about a thread: "thread_added" (new or changed) or "thread_removed". */
    static void threadEvent(Store s, String type, ChatThread t, Collection<String> keys) {
        ChatSocket.push(s, keys, new Json().put("type", type).put("thread_id", String.valueOf(t.id)), null);
    }

    static ChatMember member(Store s, String key, String role) {
        ChatMember m = new ChatMember();
        m.key = key;
        m.role = role;
        m.joinedAt = s.now();
        return m;
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // Messages (shared with the socket)
    // ───────────────────────────────────────────────────────────────────────────────────────────

    /** One page, newest first, of the messages before beforeId (all when null). */
    static Json page(Store s, ChatThread t, String viewer, String beforeId, int limit) {
        int before = Integer.MAX_VALUE;
        if (beforeId != null && !beforeId.isEmpty()) {
            try {
                before = Integer.parseInt(beforeId.trim());
            } catch (NumberFormatException e) {
                throw Reply.halt(400, "Invalid cursor.", "bad_cursor");
            }
        }
        JSONArray messages = new JSONArray();
        int last = -1;
        boolean more = false;
        for (int i = t.messages.size() - 1; i >= 0; i--) {
            ChatMessage m = t.messages.get(i);
            if (m.id >= before || !visible(s, m, viewer)) continue;
            if (messages.length() == limit) {
                more = true;
                break;
            }
            messages.put(messageJson(s, m));
            last = m.id;
        }
        Json o = new Json().put("messages", messages).put("has_more", more);
        if (more) o.put("next", String.valueOf(last));
        return o;
    }

    static String contentOf(Object v, boolean required) {
        if (v == null || v == JSONObject.NULL) {
            if (required) throw Reply.field("content", "This field is required.");
            return "";
        }
        if (!(v instanceof String)) throw Reply.field("content", "Not a valid string.");
        String c = (String) v;
        if (c.length() > MAX_CONTENT) throw Reply.field("content", "Ensure this field has no more than " + MAX_CONTENT + " characters.");
        return c;
    }

    /**
     * Stores a message and pushes "chat.message" to every participant's sockets, the sending socket
     * (origin) included: the app's open conversation adds messages only from "chat.message"
     * (ChatEventHandler), so its own message shows from the echo (origin also gets the send ack).
     */
    static ChatMessage send(Store s, String sender, ChatThread t, String content, String replyToId, String attachmentId, ChatSocket origin) {
        requireWriter(s, sender);
        if (content == null) content = "";
        if (content.trim().isEmpty() && attachmentId == null) throw Reply.field("content", "This field may not be blank.");
        if ("direct".equals(t.type)) {
            String other = otherOf(t, sender);
            if (other == null || !s.chatExists(other)) throw Reply.halt(403, "This person is no longer available.", "recipient_unavailable");
            if (eitherBlocked(s, sender, other)) throw Reply.halt(403, "You can't send messages in this conversation.", "blocked");
            if (s.chatDisabled.contains(other)) throw Reply.halt(403, "Chat is turned off for this person.", "recipient_chat_disabled");
            if (!t.members.containsKey(other)) { // the other had left: a new message brings the thread back
                t.members.put(other, member(s, other, "member"));
                threadEvent(s, "thread_added", t, List.of(other));
            }
        }
        Integer replyTo = null;
        if (replyToId != null && !replyToId.isEmpty()) {
            ChatMessage target = null;
            try {
                target = s.chatMessages.get(Integer.parseInt(replyToId.trim()));
            } catch (NumberFormatException ignored) {
                // unknown below
            }
            if (target == null || target.thread != t) throw Reply.field("reply_to_id", "No such message in this thread.");
            replyTo = target.id;
        }
        ChatAttachment attachment = null;
        if (attachmentId != null && !attachmentId.isEmpty()) {
            attachment = s.chatAttachments.get(attachmentId);
            if (attachment == null || attachment.thread != t || !attachment.uploader.equals(sender)) {
                throw Reply.field("attachment_id", "No such attachment uploaded to this thread.");
            }
        }
        ChatMessage m = new ChatMessage();
        m.id = s.next("chat_message");
        m.thread = t;
        m.sender = sender;
        m.content = content;
        m.replyTo = replyTo;
        m.attachment = attachment;
        m.createdAt = s.now();
        t.messages.add(m);
        t.updatedAt = m.createdAt;
        s.chatMessages.put(m.id, m);
        ChatMember me = t.members.get(sender);
        if (me != null) me.lastRead = m.id;
        pushMessage(s, m, null);
        return m;
    }

    /** "chat.message" to the thread's participants who may see it, but not to origin. */
    static void pushMessage(Store s, ChatMessage m, ChatSocket origin) {
        List<String> to = new ArrayList<>();
        for (String k : m.thread.members.keySet()) if (visible(s, m, k)) to.add(k);
        ChatSocket.push(s, to, new Json().put("type", "chat.message").put("message", messageJson(s, m)), origin);
    }

    static String otherOf(ChatThread t, String key) {
        if (t.pair == null) return null;
        String[] two = t.pair.split("\\|");
        return two[0].equals(key) ? two[1] : two[1].equals(key) ? two[0] : null;
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // Routes: terms, settings, contacts, subscriptions
    // ───────────────────────────────────────────────────────────────────────────────────────────

    private static MockResponse acceptTerms(Store s, Req r) {
        String key = s.chatKey(r);
        String version = r.string("version");
        if (!version.equals(s.chatTermsVersion)) {
            throw Reply.halt(400, "Version " + version + " is not the current terms version (" + s.chatTermsVersion + ").", "terms_outdated");
        }
        s.chatTermsAccepted.put(key, version);
        return Reply.ok(termsJson(s, key));
    }

    /** Inferred (ChatApi.settings): threads, terms, own chat-off flag and blocks in one answer. */
    private static MockResponse settings(Store s, Req r) {
        String key = s.chatKey(r);
        boolean off = s.chatDisabled.contains(key);
        return Reply.ok(new Json().put("threads", off ? new JSONArray() : threadList(s, key, false))
                .put("terms", termsJson(s, key)).put("chat_disabled", off).put("blocked", blockedList(s, key)));
    }

    private static MockResponse contacts(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        JSONArray list = new JSONArray();
        for (String k : contactKeys(s, key)) list.put(participantJson(s, key, k));
        return Reply.ok(new Json().put("contacts", list));
    }

    /** Inferred (ChatApi.subscribePair): an account follows (or stops following) a family member's child's devices. */
    private static MockResponse subscribe(Store s, Req r, boolean on) {
        String key = s.chatKey(r);
        Account a = s.chatAccount(key);
        if (a == null) throw Reply.notPermitted();
        Child c = s.children.get(r.id(0));
        if (c == null || !(c.owner == a || sameFamily(a, c.owner))) throw Reply.notFound();
        Set<Integer> subs = s.chatSubscriptions.computeIfAbsent(key, k -> new HashSet<>());
        if (on) subs.add(c.id);
        else subs.remove(c.id);
        JSONArray devices = new JSONArray();
        for (PairedDevice d : s.devicesOf(c)) devices.put(participantJson(s, key, "d" + d.id));
        return Reply.ok(new Json().put("child_id", c.id).put("subscribed", on || c.owner == a).put("contacts", devices));
    }

    // ── blocks, chat turned off, reports ──

    private static MockResponse block(Store s, Req r) {
        String key = s.chatKey(r);
        String target = r.string("key");
        if (target.equals(key)) throw Reply.field("key", "You cannot block yourself.");
        if (!s.chatExists(target)) throw Reply.halt(404, "No such participant.", "unknown_participant");
        boolean added = s.chatBlocks.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(target);
        return Reply.json(added ? 201 : 200, new Json().put("blocked", blockedList(s, key)));
    }

    private static MockResponse unblock(Store s, Req r) {
        String key = s.chatKey(r);
        Set<String> set = s.chatBlocks.get(key);
        if (set != null) set.remove(r.param(0));
        return Reply.empty(204);
    }

    /** A guardian turns a child device's (or, as family organizer, a member's) chat off or on. */
    private static MockResponse setDisabled(Store s, Req r, String target, boolean off) {
        String key = s.chatKey(r);
        if (!s.chatExists(target)) throw Reply.halt(404, "No such participant.", "unknown_participant");
        if (!manages(s, key, target)) throw Reply.notPermitted();
        if (off) {
            s.chatDisabled.add(target);
            ChatSocket.closeAll(s, target, 4403, "chat turned off");
            for (ChatCall c : new ArrayList<>(s.chatCalls.values())) {
                if (c.live() && c.members.containsKey(target)) act(s, target, c, "end", null);
            }
        } else {
            s.chatDisabled.remove(target);
        }
        return Reply.ok(new Json().put("key", target).put("chat_disabled", off));
    }

    private static MockResponse reportUser(Store s, Req r) {
        String key = s.chatKey(r);
        String target = r.param(0);
        if (!s.chatExists(target)) throw Reply.halt(404, "No such participant.", "unknown_participant");
        if (target.equals(key)) throw Reply.field("key", "You cannot report yourself.");
        return report(s, r, key, target, null);
    }

    private static MockResponse reportMessage(Store s, Req r) {
        String key = s.chatKey(r);
        ChatMessage m = s.chatMessages.get(r.id(0));
        if (m == null || !m.thread.members.containsKey(key) || !visible(s, m, key)) throw Reply.halt(404, "No such message.", "message_not_found");
        if (m.sender.equals(key)) throw Reply.field("message", "You cannot report your own message.");
        return report(s, r, key, m.sender, m.id);
    }

    private static MockResponse report(Store s, Req r, String reporter, String target, Integer messageId) {
        String reason = r.string("reason").toLowerCase(Locale.ROOT);
        if (!REPORT_REASONS.contains(reason)) throw Reply.field("reason", "\"" + reason + "\" is not a valid choice.");
        String detail = r.optString("detail");
        if (detail != null && detail.length() > 2000) throw Reply.field("detail", "Ensure this field has no more than 2000 characters.");
        ChatReport rep = new ChatReport();
        rep.id = s.next("chat_report");
        rep.reporter = reporter;
        rep.targetKey = target;
        rep.messageId = messageId;
        rep.reason = reason;
        rep.detail = detail;
        rep.createdAt = s.now();
        s.chatReports.add(rep);
        System.out.println("[stand-in chat report] #" + rep.id + " by=" + reporter + " about=" + target
                + (messageId == null ? "" : " message=" + messageId) + " reason=" + reason);
        Json o = new Json().put("id", rep.id).put("status", "received").put("reason", reason).put("key", target);
        if (messageId != null) o.put("message_id", String.valueOf(messageId));
        return Reply.created(o);
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // Routes: threads
    // ───────────────────────────────────────────────────────────────────────────────────────────

    private static MockResponse threads(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        return Reply.ok(new Json().put("threads", threadList(s, key, false)));
    }

    /** Inferred (ChatApi.pendingThreads): the threads with unread messages. */
    private static MockResponse pendingThreads(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        JSONArray list = threadList(s, key, true);
        int total = 0;
        for (int i = 0; i < list.length(); i++) total += list.optJSONObject(i).optInt("unread");
        return Reply.ok(new Json().put("threads", list).put("count", list.length()).put("unread_total", total));
    }

    private static MockResponse oneThread(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        return Reply.ok(threadJson(s, memberThread(s, r.id(0), key), key));
    }

    /** {"to": key} → the direct thread (200 existing, 201 new); else {"title"?, "members": [keys]} → a new group. */
    private static MockResponse createThread(Store s, Req r) {
        String key = s.chatKey(r);
        requireWriter(s, key);
        JSONObject body = r.body();
        if (body.has("to")) {
            String to = r.string("to");
            if (to.equals(key)) throw Reply.field("to", "You cannot start a conversation with yourself.");
            if (!s.chatExists(to)) throw Reply.field("to", "No such participant.");
            if (!related(s, key, to)) throw Reply.halt(403, "You can only message your family and your children's devices.", "not_contact");
            if (eitherBlocked(s, key, to)) throw Reply.halt(403, "You can't message this person.", "blocked");
            if (s.chatDisabled.contains(to)) throw Reply.halt(403, "Chat is turned off for this person.", "recipient_chat_disabled");
            String pair = key.compareTo(to) < 0 ? key + "|" + to : to + "|" + key;
            for (ChatThread t : s.chatThreads.values()) {
                if (pair.equals(t.pair)) {
                    if (!t.members.containsKey(key)) {
                        t.members.put(key, member(s, key, "member"));
                        threadEvent(s, "thread_added", t, List.of(key));
                    }
                    return Reply.ok(threadJson(s, t, key));
                }
            }
            ChatThread t = newThread(s, "direct", null, key);
            t.pair = pair;
            t.members.put(key, member(s, key, "member"));
            t.members.put(to, member(s, to, "member"));
            threadEvent(s, "thread_added", t, memberKeys(t));
            return Reply.created(threadJson(s, t, key));
        }
        Object members = body.opt("members");
        if (!(members instanceof JSONArray)) throw Reply.field("members", "Expected a list of participant keys.");
        String title = title(r);
        Set<String> keys = keyList((JSONArray) members, "members");
        keys.remove(key);
        for (String k : keys) {
            if (!s.chatExists(k)) throw Reply.field("members", "No such participant: " + k + ".");
            if (!related(s, key, k)) throw Reply.halt(403, "You can only add your family and your children's devices.", "not_contact");
        }
        ChatThread t = newThread(s, "group", title, key);
        t.members.put(key, member(s, key, "owner"));
        for (String k : keys) t.members.put(k, member(s, k, "member"));
        threadEvent(s, "thread_added", t, memberKeys(t));
        return Reply.created(threadJson(s, t, key));
    }

    private static ChatThread newThread(Store s, String type, String title, String creator) {
        ChatThread t = new ChatThread();
        t.id = s.next("chat_thread");
        t.type = type;
        t.title = title;
        t.createdBy = creator;
        t.createdAt = s.now();
        t.updatedAt = t.createdAt;
        s.chatThreads.put(t.id, t);
        return t;
    }

    private static String title(Req r) {
        String title = r.optString("title");
        if (title != null && title.length() > MAX_TITLE) throw Reply.field("title", "Ensure this field has no more than " + MAX_TITLE + " characters.");
        return title == null || title.isEmpty() ? null : title;
    }

    private static Set<String> keyList(JSONArray a, String field) {
        Set<String> keys = new LinkedHashSet<>();
        for (int i = 0; i < a.length(); i++) {
            Object v = a.opt(i);
            if (!(v instanceof String) || ((String) v).trim().isEmpty()) throw Reply.field(field, "Expected a list of participant keys.");
            keys.add(((String) v).trim());
        }
        return keys;
    }

    private static Set<String> optKeys(Req r, String field) {
        Object v = r.body().opt(field);
        if (v == null || v == JSONObject.NULL) return new LinkedHashSet<>();
        if (!(v instanceof JSONArray)) throw Reply.field(field, "Expected a list of participant keys.");
        return keyList((JSONArray) v, field);
    }

    private static ChatThread managedGroup(Store s, Req r, String key) {
        ChatThread t = memberThread(s, r.id(0), key);
        if (!"group".equals(t.type)) throw Reply.halt(400, "A direct conversation has no title, members or roles to change.", "direct_thread");
        return t;
    }

    /** PATCH {"title"?, "add"?: [keys], "remove"?: [keys]}: owner or admin only. */
    private static MockResponse updateThread(Store s, Req r) {
        String key = s.chatKey(r);
        requireWriter(s, key);
        ChatThread t = managedGroup(s, r, key);
        if (!canManage(t, key)) throw Reply.notPermitted();
        boolean titled = r.body().has("title");
        String title = title(r);
        Set<String> add = optKeys(r, "add");
        Set<String> remove = optKeys(r, "remove");
        for (String k : add) {
            if (t.members.containsKey(k)) continue;
            if (!s.chatExists(k)) throw Reply.field("add", "No such participant: " + k + ".");
            if (!related(s, key, k)) throw Reply.halt(403, "You can only add your family and your children's devices.", "not_contact");
        }
        for (String k : remove) {
            ChatMember m = t.members.get(k);
            if (m == null) throw Reply.field("remove", "Not a participant: " + k + ".");
            if (k.equals(key)) throw Reply.field("remove", "Leave the conversation instead of removing yourself.");
            if ("owner".equals(m.role)) throw Reply.halt(403, "The owner cannot be removed.", "owner_cannot_be_removed");
            if ("admin".equals(m.role) && !"owner".equals(t.members.get(key).role)) throw Reply.notPermitted();
        }
        if (titled) t.title = title;
        List<String> added = new ArrayList<>();
        for (String k : add) {
            if (!t.members.containsKey(k)) {
                t.members.put(k, member(s, k, "member"));
                added.add(k);
            }
        }
        for (String k : remove) t.members.remove(k);
        t.updatedAt = s.now();
        threadEvent(s, "thread_removed", t, remove);
        threadEvent(s, "thread_added", t, memberKeys(t));
        return Reply.ok(threadJson(s, t, key));
    }

    private static MockResponse leave(Store s, Req r) {
        String key = s.chatKey(r);
        ChatThread t = memberThread(s, r.id(0), key);
        for (ChatCall c : new ArrayList<>(s.chatCalls.values())) {
            if (c.thread == t && c.live() && c.members.containsKey(key)) act(s, key, c, "leave", null);
        }
        ChatMember gone = t.members.remove(key);
        threadEvent(s, "thread_removed", t, List.of(key));
        if ("group".equals(t.type)) {
            if (t.members.isEmpty()) {
                deleteThread(s, t);
                return Reply.ok(new Json().put("thread_id", String.valueOf(t.id)).put("left", true).put("deleted", true));
            }
            if ("owner".equals(gone.role)) {
                ChatMember heir = null;
                for (ChatMember m : t.members.values()) if ("admin".equals(m.role)) { heir = m; break; }
                if (heir == null) heir = t.members.values().iterator().next();
                heir.role = "owner";
            }
            t.updatedAt = s.now();
        }
        threadEvent(s, "thread_added", t, memberKeys(t));
        return Reply.ok(new Json().put("thread_id", String.valueOf(t.id)).put("left", true).put("deleted", false));
    }

    private static void deleteThread(Store s, ChatThread t) {
        for (ChatMessage m : t.messages) s.chatMessages.remove(m.id);
        s.chatAttachments.values().removeIf(a -> a.thread == t);
        for (ChatCall c : s.chatCalls.values()) if (c.thread == t && c.live()) endCall(s, c, "thread_deleted");
        s.chatThreads.remove(t.id);
    }

    /** Inferred (ChatApi.setThreadRole): POST {"key", "role": "admin"|"member"}; owner only. */
    private static MockResponse setRole(Store s, Req r) {
        String key = s.chatKey(r);
        requireWriter(s, key);
        ChatThread t = managedGroup(s, r, key);
        if (!"owner".equals(t.members.get(key).role)) throw Reply.notPermitted();
        String target = r.string("key");
        String role = r.string("role").toLowerCase(Locale.ROOT);
        if (!role.equals("admin") && !role.equals("member")) {
            throw Reply.field("role", "\"" + role + "\" is not a valid choice (admin, member; use transfer-owner for owner).");
        }
        ChatMember m = t.members.get(target);
        if (m == null) throw Reply.field("key", "Not a participant: " + target + ".");
        if (target.equals(key)) throw Reply.field("key", "Transfer ownership before changing your own role.");
        m.role = role;
        t.updatedAt = s.now();
        threadEvent(s, "thread_added", t, memberKeys(t));
        return Reply.ok(threadJson(s, t, key));
    }

    /** Inferred (ChatApi.transferThreadOwner): POST {"key"}; the old owner becomes an admin. */
    private static MockResponse transferOwner(Store s, Req r) {
        String key = s.chatKey(r);
        requireWriter(s, key);
        ChatThread t = managedGroup(s, r, key);
        if (!"owner".equals(t.members.get(key).role)) throw Reply.notPermitted();
        String target = r.string("key");
        ChatMember m = t.members.get(target);
        if (m == null) throw Reply.field("key", "Not a participant: " + target + ".");
        if (target.equals(key)) throw Reply.field("key", "You already own this conversation.");
        m.role = "owner";
        t.members.get(key).role = "admin";
        t.updatedAt = s.now();
        threadEvent(s, "thread_added", t, memberKeys(t));
        return Reply.ok(threadJson(s, t, key));
    }

    // ── messages ──

    private static MockResponse messages(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        ChatThread t = memberThread(s, r.id(0), key);
        int limit = PAGE_SIZE;
        if (r.query("limit") != null) {
            try {
                limit = Math.max(1, Math.min(MAX_PAGE_SIZE, Integer.parseInt(r.query("limit"))));
            } catch (NumberFormatException e) {
                throw Reply.halt(400, "Invalid limit.", "bad_limit");
            }
        }
        return Reply.ok(page(s, t, key, r.query("before_id"), limit));
    }

    private static MockResponse postMessage(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        ChatThread t = memberThread(s, r.id(0), key);
        String content = contentOf(r.body().opt("content"), r.optString("attachment_id") == null);
        ChatMessage m = send(s, key, t, content, r.optString("reply_to_id"), r.optString("attachment_id"), null);
        return Reply.created(messageJson(s, m));
    }

    /** Inferred (ChatApi.editMessage): PATCH /api/chat/messages/{id}/ {"content"}; the sender only. */
    private static MockResponse editMessage(Store s, Req r) {
        String key = s.chatKey(r);
        requireWriter(s, key);
        ChatMessage m = s.chatMessages.get(r.id(0));
        if (m == null || !m.thread.members.containsKey(key) || !visible(s, m, key)) throw Reply.halt(404, "No such message.", "message_not_found");
        if (!m.sender.equals(key)) throw Reply.halt(403, "Only the sender can edit a message.", "not_sender");
        String content = contentOf(r.body().opt("content"), true);
        if (content.trim().isEmpty() && m.attachment == null) throw Reply.field("content", "This field may not be blank.");
        m.content = content;
        m.editedAt = s.now();
        pushMessage(s, m, null);
        return Reply.ok(messageJson(s, m));
    }

    // ── attachments ──

    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i);\\s*boundary=(\"([^\"]+)\"|[^;\\s]+)");

    /** multipart/form-data with one part name="file" (filename, Content-Type) → Attachment (201). */
    private static MockResponse upload(Store s, Req r) {
        String key = s.chatKey(r);
        requireWriter(s, key);
        ChatThread t = memberThread(s, r.id(0), key);
        String type = r.header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            throw Reply.halt(415, "Unsupported media type \"" + type + "\" in request.", "unsupported_media_type");
        }
        Matcher bm = BOUNDARY.matcher(type);
        if (!bm.find()) throw Reply.halt(400, "Multipart form parse error - Invalid boundary in multipart: None", "parse_error");
        String boundary = bm.group(2) != null ? bm.group(2) : bm.group(1);
        byte[] body = r.bodyBytes();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) throw Reply.halt(400, "Multipart form parse error - no opening boundary.", "parse_error");
        pos += delimiter.length;
        String fileName = null;
        String mime = null;
        byte[] data = null;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            if (body[pos] == '\r' && body[pos + 1] == '\n') pos += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), pos);
            if (headEnd < 0) throw Reply.halt(400, "Multipart form parse error - part headers not ended.", "parse_error");
            String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
            int start = headEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) throw Reply.halt(400, "Multipart form parse error - part not closed.", "parse_error");
            String name = null;
            String partFile = null;
            String partType = null;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String h = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String v = line.substring(colon + 1).trim();
                if (h.equals("content-disposition")) {
                    Matcher nm = PART_NAME.matcher(v);
                    if (nm.find()) name = nm.group(1);
                    Matcher fm = PART_FILENAME.matcher(v);
                    if (fm.find()) partFile = fm.group(1);
                } else if (h.equals("content-type")) {
                    partType = v;
                }
            }
            if ("file".equals(name) && data == null) {
                data = Arrays.copyOfRange(body, start, end);
                fileName = partFile;
                mime = partType;
            }
            pos = end + next.length;
        }
        if (data == null) throw Reply.field("file", "No file was submitted.");
        if (data.length == 0) throw Reply.field("file", "The submitted file is empty.");
        if (data.length > MAX_UPLOAD_BYTES) {
            throw Reply.halt(413, "The file is larger than " + (MAX_UPLOAD_BYTES / (1024 * 1024)) + " MB.", "file_too_large");
        }
        ChatAttachment a = new ChatAttachment();
        a.id = "a" + s.token();
        a.thread = t;
        a.uploader = key;
        a.fileName = fileName == null || fileName.isEmpty() ? "file" : fileName;
        a.mime = mime == null || mime.isEmpty() ? "application/octet-stream" : mime;
        String m = a.mime.toLowerCase(Locale.ROOT);
        a.fileType = m.startsWith("image/") ? "image" : m.startsWith("audio/") ? "audio" : m.startsWith("video/") ? "video" : "file";
        a.bytes = data;
        a.createdAt = s.now();
        s.chatAttachments.put(a.id, a);
        return Reply.created(attachmentJson(a));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The bytes with their Content-Type; participants of the attachment's thread only. */
    private static MockResponse download(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        ChatAttachment a = s.chatAttachments.get(r.param(0));
        if (a == null) throw Reply.halt(404, "No such attachment.", "attachment_not_found");
        if (!a.thread.members.containsKey(key)) throw Reply.notPermitted();
        String safe = a.fileName.replace("\"", "'");
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", a.mime)
                .setHeader("Content-Disposition", "inline; filename=\"" + safe + "\"")
                .setBody(new Buffer().write(a.bytes));
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // Calls (K2-K4; the socket's call signals go through the same state changes)
    // ───────────────────────────────────────────────────────────────────────────────────────────

    static Json callJson(Store s, ChatCall c) {
        JSONArray participants = new JSONArray();
        for (CallMember m : c.members.values()) {
            Json p = new Json().put("participant_key", m.key).put("display_name", s.chatName(m.key)).put("state", m.state);
            if (m.joinedAt != null) p.put("joined_at", Store.iso(m.joinedAt));
            participants.put(p);
        }
        Json o = new Json().put("id", String.valueOf(c.id)).put("thread_id", String.valueOf(c.thread.id)).put("kind", c.kind)
                .put("status", c.status).put("caller_key", c.caller).put("caller_name", s.chatName(c.caller))
                .put("participants", participants).put("started_at", Store.iso(c.startedAt));
        if (c.endedAt != null) o.put("ended_at", Store.iso(c.endedAt));
        if (c.reason != null) o.put("reason", c.reason);
        return o;
    }

    static ChatCall liveCall(Store s, ChatThread t) {
        for (ChatCall c : s.chatCalls.values()) if (c.thread == t && c.live()) return c;
        return null;
    }

    /** A call the key takes part in (or, for a group call, whose thread it is in), or 404. */
    static ChatCall memberCall(Store s, String callId, String key) {
        ChatCall c = null;
        try {
            c = s.chatCalls.get(Integer.parseInt(callId.trim()));
        } catch (NumberFormatException ignored) {
            // unknown below
        }
        if (c == null || !(c.members.containsKey(key) || ("group".equals(c.kind) && c.thread.members.containsKey(key)))) {
            throw Reply.halt(404, "No such call.", "call_not_found");
        }
        return c;
    }

    /** The "data" of a call_signal frame about a lifecycle change (or a relayed offer/answer/ICE). */
    static Json signalData(Store s, ChatCall c, String type, String from, Object to) {
        Json d = new Json().put("type", type).put("threadId", String.valueOf(c.thread.id)).put("callId", String.valueOf(c.id))
                .put("from", from).put("status", c.status).put("kind", c.kind).put("caller_name", s.chatName(c.caller));
        if (to != null) d.put("to", to);
        if (c.reason != null && !c.live()) d.put("reason", c.reason);
        CallMember m = c.members.get(from);
        if (m != null && m.joinedAt != null && ("call_join".equals(type) || "call_accept".equals(type))) d.put("joined_at", Store.iso(m.joinedAt));
        return d;
    }

    static Json signalFrame(JSONObject data) {
        return new Json().put("type", "call_signal").put("data", data);
    }

    /** Pushes a lifecycle signal to every participant's sockets (and group members', for the thread) but origin's. */
    static void pushSignal(Store s, ChatCall c, String type, String from, ChatSocket origin) {
        JSONArray to = new JSONArray();
        for (String k : c.members.keySet()) if (!k.equals(from)) to.put(k);
        ChatSocket.push(s, c.members.keySet(), signalFrame(signalData(s, c, type, from, to)), origin);
    }

    /** Starts a call in a thread: the caller joins at once, the others are invited (ring). */
    static ChatCall initiate(Store s, String caller, ChatThread t, String to, ChatSocket origin) {
        requireWriter(s, caller);
        ChatCall live = liveCall(s, t);
        if (live != null) {
            throw new Reply.Halt(Reply.json(409, new Json().put("detail", "A call is already going on in this conversation.")
                    .put("code", "call_in_progress").put("call_id", String.valueOf(live.id))));
        }
        List<String> invitees = new ArrayList<>();
        String kind;
        if ("direct".equals(t.type)) {
            String other = otherOf(t, caller);
            if (to != null && !to.equals(other)) throw Reply.field("to", "Not the other participant of this conversation.");
            if (other == null || !s.chatExists(other)) throw Reply.halt(403, "This person is no longer available.", "recipient_unavailable");
            if (eitherBlocked(s, caller, other)) throw Reply.halt(403, "You can't call this person.", "blocked");
            if (s.chatDisabled.contains(other)) throw Reply.halt(403, "Chat is turned off for this person.", "recipient_chat_disabled");
            kind = "direct";
            invitees.add(other);
        } else if (to != null) {
            if (to.equals(caller) || !t.members.containsKey(to)) throw Reply.field("to", "Not a participant of this conversation.");
            if (eitherBlocked(s, caller, to)) throw Reply.halt(403, "You can't call this person.", "blocked");
            if (s.chatDisabled.contains(to)) throw Reply.halt(403, "Chat is turned off for this person.", "recipient_chat_disabled");
            kind = "direct";
            invitees.add(to);
        } else {
            kind = "group";
            for (String k : t.members.keySet()) {
                if (!k.equals(caller) && s.chatExists(k) && !s.chatDisabled.contains(k) && !blocked(s, k, caller)) invitees.add(k);
            }
            if (invitees.isEmpty()) throw Reply.halt(400, "There is no one to call in this conversation.", "no_one_to_call");
        }
        ChatCall c = new ChatCall();
        c.id = s.next("chat_call");
        c.thread = t;
        c.kind = kind;
        c.status = "ringing";
        c.caller = caller;
        c.startedAt = s.now();
        CallMember me = new CallMember();
        me.key = caller;
        me.state = "joined";
        me.joinedAt = c.startedAt;
        c.members.put(caller, me);
        for (String k : invitees) {
            CallMember m = new CallMember();
            m.key = k;
            m.state = "invited";
            c.members.put(k, m);
        }
        s.chatCalls.put(c.id, c);
        JSONArray toList = new JSONArray(invitees);
        ChatSocket.push(s, invitees, signalFrame(signalData(s, c, "call_initiate", caller, toList)), origin);
        for (String k : invitees) {
            String principal = k.startsWith("u") ? "account:" + k.substring(1) : "device:" + k.substring(1);
            Set<String> tokens = s.pushTokens.get(principal);
            if (tokens != null && !tokens.isEmpty()) {
                System.out.println("[stand-in push] to=" + principal + " type=incoming_call call_id=" + c.id + " thread_id=" + t.id
                        + " caller_key=" + caller + " kind=" + kind + " (not delivered: no push service here)");
            }
        }
        return c;
    }

    /**
     * One participant's action on a call: accept, join, reject, end or leave. Pushes the matching
     * call_signal (call_accept, call_join, call_reject, call_leave, call_end) to the participants.
     * In a direct call, reject, leave and end end the call; in a group call, end means leave and the
     * call ends when no one else is left in it.
     */
    static ChatCall act(Store s, String key, ChatCall c, String action, ChatSocket origin) {
        CallMember m = c.members.get(key);
        if (m == null) { // a group thread member who was not rung (e.g. added later) may join
            if (!"group".equals(c.kind) || !c.thread.members.containsKey(key)) throw Reply.halt(404, "No such call.", "call_not_found");
            m = new CallMember();
            m.key = key;
            m.state = "invited";
            c.members.put(key, m);
        }
        boolean leaving = action.equals("end") || action.equals("leave") || action.equals("reject");
        if (!c.live()) {
            if (leaving) return c; // already over: nothing to do
            throw Reply.halt(409, "This call has ended.", "call_ended");
        }
        switch (action) {
            case "accept":
            case "join": {
                if (action.equals("accept") && key.equals(c.caller)) throw Reply.halt(409, "You placed this call.", "own_call");
                if (!"joined".equals(m.state)) {
                    m.state = "joined";
                    m.joinedAt = s.now();
                }
                if ("ringing".equals(c.status)) c.status = "active";
                pushSignal(s, c, action.equals("accept") ? "call_accept" : "call_join", key, origin);
                return c;
            }
            case "reject": {
                if ("joined".equals(m.state)) return act(s, key, c, "leave", origin);
                m.state = "rejected";
                if ("direct".equals(c.kind)) {
                    finish(c, s, "rejected");
                    pushSignal(s, c, "call_reject", key, origin);
                } else {
                    pushSignal(s, c, "call_reject", key, origin);
                    endIfEmpty(s, c, key, origin);
                }
                return c;
            }
            case "end":
            case "leave": {
                if ("direct".equals(c.kind)) {
                    if ("invited".equals(m.state)) m.state = "rejected";
                    else if ("joined".equals(m.state)) m.state = "left";
                    finish(c, s, "ended");
                    pushSignal(s, c, "call_end", key, origin);
                    return c;
                }
                if ("invited".equals(m.state)) m.state = "rejected";
                else m.state = "left";
                pushSignal(s, c, "call_leave", key, origin);
                endIfEmpty(s, c, key, origin);
                return c;
            }
            default:
                throw Reply.halt(404, "Unknown call action \"" + action + "\" (accept, end, join, reject).", "unknown_action");
        }
    }

    /** A group call ends once at most one participant is in it and no one else is still being rung. */
    private static void endIfEmpty(Store s, ChatCall c, String by, ChatSocket origin) {
        int joined = 0;
        int ringing = 0;
        for (CallMember m : c.members.values()) {
            if ("joined".equals(m.state)) joined++;
            if ("invited".equals(m.state)) ringing++;
        }
        if (joined == 0 || (joined == 1 && ringing == 0)) {
            finish(c, s, ringing == 0 && c.status.equals("ringing") ? "no_answer" : "ended");
            pushSignal(s, c, "call_end", by, origin);
        }
    }

    private static void finish(ChatCall c, Store s, String reason) {
        c.status = "ended";
        c.reason = reason;
        c.endedAt = s.now();
        for (CallMember m : c.members.values()) {
            if ("invited".equals(m.state)) m.state = "missed";
            else if ("joined".equals(m.state)) m.state = "left";
        }
    }

    /** Ends a call and tells its participants (call_end from the caller). */
    static void endCall(Store s, ChatCall c, String reason) {
        finish(c, s, reason);
        pushSignal(s, c, "call_end", c.caller, null);
    }

    /** Invitations ring for RING_SECONDS; then they are missed, and a call with no one left to talk to ends. */
    static void expireCalls(Store s) {
        Instant cutoff = s.now().minusSeconds(RING_SECONDS);
        for (ChatCall c : new ArrayList<>(s.chatCalls.values())) {
            if (!c.live() || c.startedAt.isAfter(cutoff)) continue;
            boolean changed = false;
            for (CallMember m : c.members.values()) {
                if ("invited".equals(m.state)) {
                    m.state = "missed";
                    changed = true;
                }
            }
            if (!changed) continue;
            int joined = 0;
            for (CallMember m : c.members.values()) if ("joined".equals(m.state)) joined++;
            if (joined <= 1) endCall(s, c, "missed");
        }
    }

    private static MockResponse initiateCall(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        JSONObject body = r.body();
        if (!body.has("thread_id")) throw Reply.field("thread_id", "This field is required.");
        ChatThread t = memberThread(s, threadIdOf(body.opt("thread_id")), key);
        return Reply.created(callJson(s, initiate(s, key, t, r.optString("to"), null)));
    }

    /** The key's live calls (invited or in them); the app rings for one it is still invited to. */
    private static MockResponse pendingCalls(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        JSONArray list = new JSONArray();
        for (ChatCall c : s.chatCalls.values()) {
            CallMember m = c.members.get(key);
            if (c.live() && m != null && ("invited".equals(m.state) || "joined".equals(m.state))) list.put(callJson(s, c));
        }
        return Reply.ok(new Json().put("calls", list));
    }

    /** Inferred (ChatRepository.fetchCall): GET /api/chat/calls/{id}/. */
    private static MockResponse oneCall(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        return Reply.ok(callJson(s, memberCall(s, r.param(0), key)));
    }

    /** Inferred (ChatRepository.fetchActiveCall): GET /api/chat/threads/{id}/call/ → the live call, or 404 no_active_call. */
    private static MockResponse activeCall(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        ChatCall c = liveCall(s, memberThread(s, r.id(0), key));
        if (c == null) throw Reply.halt(404, "No call is going on in this conversation.", "no_active_call");
        return Reply.ok(callJson(s, c));
    }

    /** POST /api/chat/calls/{id}/{accept|end|join|reject}/ → the call. */
    private static MockResponse callAction(Store s, Req r) {
        String key = s.chatKey(r);
        requireEnabled(s, key);
        String action = r.param(1);
        if (!Set.of("accept", "end", "join", "reject").contains(action)) {
            throw Reply.halt(404, "Unknown call action \"" + action + "\" (accept, end, join, reject).", "unknown_action");
        }
        ChatCall c = memberCall(s, r.param(0), key);
        return Reply.ok(callJson(s, act(s, key, c, action, null)));
    }
}
