// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file holds all state: accounts, sessions, families, devices, children,
// paired devices, policies, locations, time requests, the mail outbox, rate limits, CMS strings, and
// chat (threads, messages, attachments, calls, blocks, terms, open chat sockets).
// Every route runs while holding the Store's lock, so nothing here synchronizes on its own.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

final class Store {
    /** The oldest app version the version check still supports (a test may raise it). */
    volatile String minSupportedVersion = ContentRoutes.MIN_SUPPORTED;

    // ── entities ──

    static final class Account {
        int id;
        String email;
        byte[] salt;
        byte[] hash; // null: no password (an account made by e-mail code sign-in)
        boolean verified;
        boolean multiDevice;
        boolean multiDeviceChosen;
        Instant createdAt;
        Membership membership;
        final List<Point> points = new ArrayList<>();
    }

    static final class Session {
        String id;
        String token;
        Account account;
        String label;
        String installId;
        Integer deviceId;
        Instant signedInAt;
        Instant lastSeenAt;
    }

    static final class Family {
        int id;
        String name;
        Account organizer;
        Instant createdAt;
    }

    static final class Membership {
        int id;
        Family family;
        Account account;
        String role; // "organizer" | "member"
        boolean minor;
        boolean sharing;
        boolean sharingRequested;
        Instant joinedAt;
    }

    static final class Invite {
        String code;
        Family family;
        boolean minor;
        Instant expiresAt;
        boolean used;
    }

    /** A phone registered to an account (F9), not a child's paired device. */
    static final class Device {
        int id;
        Account account;
        String label;
        String alias;
        String platform;
        String installId;
        Instant createdAt;
        Instant lastSeenAt;
    }

    static final class Child {
        int id;
        Account owner;
        String name;
        String ageBand;
        Instant createdAt;
        boolean locationSharing = true;
        JSONObject places = LocationRoutes.emptyPlaces();
        int policyVersion = 1;
        JSONObject policy = new Json().put("schedules", new JSONArray()).put("app_rules", new JSONObject());
        final List<Point> points = new ArrayList<>();
        final List<PlaceEvent> events = new ArrayList<>();
        final List<TimeRequest> timeRequests = new ArrayList<>();
        /** Per paired device: "home"/"school" → last known inside (true) or outside (false). */
        final Map<Integer, Map<String, Boolean>> placeState = new HashMap<>();

        String revision() {
            return "rev-" + policyVersion;
        }
    }

    static final class PairedDevice {
        int id;
        Child child;
        String token;
        String label;
        String platform = "android";
        boolean muted;
        int appliedVersion;
        Instant pairedAt;
        Instant lastSyncedAt;
        Instant lastSeenAt;
        JSONObject health;
        JSONArray apps = new JSONArray();
        Instant inventorySyncedAt;
        final TreeMap<String, Integer> usage = new TreeMap<>(); // date → used minutes
        Instant usageSyncedAt;
    }

    static final class PairingCode {
        String code;
        Child child;
        Instant expiresAt;
        boolean used;
    }

    static final class Point {
        int id;
        double latitude;
        double longitude;
        Double accuracy;
        Instant recordedAt;
        String deviceLabel;
    }

    static final class PlaceEvent {
        int id;
        String place; // home | school
        String kind; // arrive | depart
        boolean alert;
        Instant recordedAt;
        String deviceLabel;
    }

    static final class TimeRequest {
        int id;
        Child child;
        String date;
        int requested;
        Integer granted;
        String status; // pending | approved | denied
        Instant createdAt;
        Instant decidedAt;
    }

    static final class Mail {
        final String to;
        final String code;
        final String purpose;
        final Instant at;

        Mail(String to, String code, String purpose, Instant at) {
            this.to = to;
            this.code = code;
            this.purpose = purpose;
            this.at = at;
        }
    }

    // ── chat entities (participant keys: "u<account id>", "d<paired device id>") ──

    static final class ChatThread {
        int id;
        String type; // direct | group
        String title;
        String createdBy;
        Instant createdAt;
        Instant updatedAt;
        /** By participant key, in joining order. */
        final Map<String, ChatMember> members = new LinkedHashMap<>();
        /** A direct thread's two keys, sorted and joined with "|" (also when one has left). */
        String pair;
        final List<ChatMessage> messages = new ArrayList<>(); // ascending id
    }

    static final class ChatMember {
        String key;
        String role; // owner | admin | member (direct threads: member)
        Instant joinedAt;
        int lastRead; // id of the newest message read
    }

    static final class ChatMessage {
        int id;
        ChatThread thread;
        String sender;
        String content;
        Integer replyTo;
        ChatAttachment attachment;
        Instant createdAt;
        Instant editedAt;
    }

    static final class ChatAttachment {
        String id;
        ChatThread thread;
        String uploader;
        String fileName;
        String fileType; // image | audio | file
        String mime;
        byte[] bytes;
        Instant createdAt;
    }

    static final class ChatCall {
        int id;
        ChatThread thread;
        String kind; // direct | group
        String status; // ringing | active | ended
        String caller;
        Instant startedAt;
        Instant endedAt;
        String reason;
        /** By participant key. */
        final Map<String, CallMember> members = new LinkedHashMap<>();

        boolean live() {
            return !"ended".equals(status);
        }
    }

    static final class CallMember {
        String key;
        String state; // invited | joined | left | rejected | missed
        Instant joinedAt;
    }

    static final class ChatReport {
        int id;
        String reporter;
        String targetKey;
        Integer messageId;
        String reason;
        String detail;
        Instant createdAt;
    }

    // ── state ──

    final SecureRandom random = new SecureRandom();
    private long clockOffsetMillis;
    private final Map<String, Integer> sequences = new HashMap<>();

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> accountsByEmail = new HashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>(); // by token
    final Map<Integer, Family> families = new LinkedHashMap<>();
    final Map<Integer, Membership> memberships = new LinkedHashMap<>();
    final Map<String, Invite> invites = new HashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    final Map<Integer, Child> children = new LinkedHashMap<>();
    final Map<Integer, PairedDevice> pairedDevices = new LinkedHashMap<>();
    final Map<String, PairingCode> pairingCodes = new HashMap<>();
    /** Codes waiting to be used, by purpose + ":" + e-mail. */
    final Map<String, String[]> pendingCodes = new HashMap<>(); // {code, expiry epoch millis}
    final List<Mail> outbox = new ArrayList<>();
    boolean mailAvailable = true;
    private final Map<String, Deque<Instant>> limiter = new HashMap<>();
    final Map<String, Map<String, String>> cms = new TreeMap<>();
    /** Push tokens by principal ("account:<id>" or "device:<id>"), each "push_type:token". */
    final Map<String, Set<String>> pushTokens = new HashMap<>();
    final byte[] turnSecret = new byte[32];

    // chat
    /** The chat terms' current version; a principal must have accepted it to write. */
    String chatTermsVersion = "2025-01";
    final Map<String, String> chatTermsAccepted = new HashMap<>(); // key → accepted version
    final Map<Integer, ChatThread> chatThreads = new LinkedHashMap<>();
    final Map<Integer, ChatMessage> chatMessages = new HashMap<>();
    final Map<String, ChatAttachment> chatAttachments = new HashMap<>();
    final Map<Integer, ChatCall> chatCalls = new LinkedHashMap<>();
    /** Blocks by the blocking key. */
    final Map<String, Set<String>> chatBlocks = new HashMap<>();
    /** Keys whose chat a guardian turned off. */
    final Set<String> chatDisabled = new HashSet<>();
    /** Child ids whose paired devices an account key follows in chat beyond its own children. */
    final Map<String, Set<Integer>> chatSubscriptions = new HashMap<>();
    final List<ChatReport> chatReports = new ArrayList<>();
    /** Open chat web sockets (ChatSocket registers and removes itself). */
    final List<ChatSocket> chatSockets = new ArrayList<>();

    Store() {
        random.nextBytes(turnSecret);
        seedCms();
    }

    private void seedCms() {
        putCms("en", "welcome_title", "Welcome to DalveNex");
        putCms("en", "welcome_body", "Keep your family close, wherever they are.");
        putCms("en", "support_email", "support@server.example");
        putCms("ja", "welcome_title", "DalveNexへようこそ");
        putCms("ja", "welcome_body", "どこにいても家族とつながる。");
        putCms("ja", "support_email", "support@server.example");
    }

    void putCms(String locale, String key, String value) {
        cms.computeIfAbsent(locale, l -> new LinkedHashMap<>()).put(key, value);
    }

    // ── clock, ids, random ──

    Instant now() {
        return Instant.now().plusMillis(clockOffsetMillis).truncatedTo(ChronoUnit.MILLIS);
    }

    void advanceClock(long seconds) {
        clockOffsetMillis += seconds * 1000L;
    }

    String today() {
        return LocalDate.ofInstant(now(), ZoneOffset.UTC).toString();
    }

    /** Fixed width, so that timestamps also sort as text. */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSXXX");

    /** ISO-8601 with offset, e.g. 2025-01-02T03:04:05.678Z; null becomes JSON null. */
    static Object iso(Instant t) {
        return t == null ? JSONObject.NULL : ISO.format(t.atOffset(ZoneOffset.UTC));
    }

    /** Parses an ISO-8601 timestamp that carries an offset, or returns null. */
    static Instant parseTime(Object v) {
        if (!(v instanceof String)) return null;
        try {
            return OffsetDateTime.parse((String) v).toInstant();
        } catch (Exception e) {
            return null;
        }
    }

    int next(String kind) {
        return sequences.merge(kind, 1, Integer::sum);
    }

    String token() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    /** Codes people type: no 0/O, 1/I/L look-alikes. */
    static final String CODE_ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

    String typedCode(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(CODE_ALPHABET.charAt(random.nextInt(CODE_ALPHABET.length())));
        return s.toString();
    }

    /** Upper-cases a typed code and drops dashes and spaces. */
    static String normalizeCode(String code) {
        return code == null ? "" : code.toUpperCase(java.util.Locale.ROOT).replace("-", "").replace(" ", "");
    }

    // ── passwords ──

    void setPassword(Account a, String password) {
        a.salt = new byte[16];
        random.nextBytes(a.salt);
        a.hash = hash(password, a.salt);
    }

    boolean checkPassword(Account a, String password) {
        return a.hash != null && password != null && MessageDigest.isEqual(a.hash, hash(password, a.salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ── authentication ──

    /** The account behind "Authorization: Token <t>", or 401. */
    Session session(Req r) {
        String t = credential(r, "Token");
        Session s = t == null ? null : sessions.get(t);
        if (s == null) throw Reply.halt(401, "Invalid token.", null);
        s.lastSeenAt = now();
        return s;
    }

    Account account(Req r) {
        return session(r).account;
    }

    /** The paired child device behind "Authorization: Device <t>", or 401. */
    PairedDevice pairedDevice(Req r) {
        String t = credential(r, "Device");
        PairedDevice d = null;
        if (t != null) for (PairedDevice p : pairedDevices.values()) if (p.token.equals(t)) d = p;
        if (d == null) throw Reply.halt(401, "Invalid token.", null);
        d.lastSeenAt = now();
        return d;
    }

    /** "account:<id>" or "device:<id>" for either credential form (chat routes accept both). */
    String principal(Req r) {
        String h = r.header("Authorization");
        if (h != null && h.startsWith("Device ")) return "device:" + pairedDevice(r).id;
        return "account:" + account(r).id;
    }

    // ── chat identities ──

    /** "account:<id>" → "u<id>", "device:<id>" → "d<id>". */
    static String chatKey(String principal) {
        if (principal.startsWith("account:")) return "u" + principal.substring(8);
        if (principal.startsWith("device:")) return "d" + principal.substring(7);
        throw new IllegalArgumentException(principal);
    }

    /** The chat key behind a request's Token or Device credential, or 401. */
    String chatKey(Req r) {
        return chatKey(principal(r));
    }

    Account chatAccount(String key) {
        Integer id = chatId(key, 'u');
        return id == null ? null : accounts.get(id);
    }

    PairedDevice chatDevice(String key) {
        Integer id = chatId(key, 'd');
        return id == null ? null : pairedDevices.get(id);
    }

    private static Integer chatId(String key, char prefix) {
        if (key == null || key.length() < 2 || key.charAt(0) != prefix) return null;
        try {
            return Integer.valueOf(key.substring(1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether the key names an account or paired device that still exists. */
    boolean chatExists(String key) {
        return chatAccount(key) != null || chatDevice(key) != null;
    }

    static String chatKind(String key) {
        return key.startsWith("d") ? "device" : "user";
    }

    /** An account shows as its e-mail's local part; a device as its child's name (plus label when the child has several). */
    String chatName(String key) {
        Account a = chatAccount(key);
        if (a != null) {
            int at = a.email.indexOf('@');
            return at > 0 ? a.email.substring(0, at) : a.email;
        }
        PairedDevice d = chatDevice(key);
        if (d != null) {
            if (devicesOf(d.child).size() > 1 && d.label != null && !d.label.isEmpty()) return d.child.name + " (" + d.label + ")";
            return d.child.name;
        }
        return "Deleted user";
    }

    private static String credential(Req r, String scheme) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith(scheme + " ")) return null;
        String t = h.substring(scheme.length() + 1).trim();
        return t.isEmpty() ? null : t;
    }

    // ── rate limits ──

    /** Seconds until another event under key is allowed, or 0 when fewer than max fell in the window. */
    long retryAfter(String key, int max, long windowSeconds) {
        Deque<Instant> q = limiter.get(key);
        if (q == null) return 0;
        Instant cutoff = now().minusSeconds(windowSeconds);
        while (!q.isEmpty() && !q.peekFirst().isAfter(cutoff)) q.pollFirst();
        if (q.size() < max) return 0;
        long ms = q.peekFirst().toEpochMilli() + windowSeconds * 1000 - now().toEpochMilli();
        return Math.max(1, (ms + 999) / 1000);
    }

    void hit(String key) {
        limiter.computeIfAbsent(key, k -> new ArrayDeque<>()).addLast(now());
    }

    /** 429 after 5 failed code or password checks for one key within a minute. */
    void checkFailures(String key) {
        long wait = retryAfter("fail:" + key, 5, 60);
        if (wait > 0) throw Reply.tooMany(wait);
    }

    void failed(String key) {
        hit("fail:" + key);
    }

    // ── mail ──

    /** Mails a fresh 6-digit code: 503 when mail is down, 429 past 5 sends in 10 minutes. */
    void mailCode(String email, String purpose) {
        if (!mailAvailable) throw Reply.halt(503, "E-mail cannot be sent right now. Try again later.", "email_unavailable");
        long wait = retryAfter("send:" + email, 5, 600);
        if (wait > 0) throw Reply.tooMany(wait);
        hit("send:" + email);
        String code = digits(6);
        pendingCodes.put(purpose + ":" + email, new String[] {code, String.valueOf(now().plusSeconds(900).toEpochMilli())});
        outbox.add(new Mail(email, code, purpose, now()));
        System.out.println("[stand-in mail] to=" + email + " code=" + code);
    }

    /** Checks and uses up a mailed code; a wrong code counts as a failed attempt. */
    boolean useCode(String email, String purpose, String code) {
        String[] pending = pendingCodes.get(purpose + ":" + email);
        boolean ok = pending != null && code != null && pending[0].equals(code.trim())
                && now().toEpochMilli() < Long.parseLong(pending[1]);
        if (ok) pendingCodes.remove(purpose + ":" + email);
        else failed(email);
        return ok;
    }

    String lastCode(String email) {
        String e = email == null ? "" : email.trim().toLowerCase(java.util.Locale.ROOT);
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i).to.equals(e)) return outbox.get(i).code;
        return null;
    }

    // ── lookups and removals ──

    Child ownChild(Account a, int id) {
        Child c = children.get(id);
        if (c == null || c.owner != a) throw Reply.notFound();
        return c;
    }

    List<PairedDevice> devicesOf(Child c) {
        List<PairedDevice> list = new ArrayList<>();
        for (PairedDevice d : pairedDevices.values()) if (d.child == c) list.add(d);
        return list;
    }

    List<Membership> membersOf(Family f) {
        List<Membership> list = new ArrayList<>();
        for (Membership m : memberships.values()) if (m.family == f) list.add(m);
        return list;
    }

    List<Device> devicesOf(Account a) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) if (d.account == a) list.add(d);
        return list;
    }

    List<Session> sessionsOf(Account a) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) if (s.account == a) list.add(s);
        return list;
    }

    void removeMembership(Membership m) {
        memberships.remove(m.id);
        if (m.account.membership == m) m.account.membership = null;
    }

    void dissolve(Family f) {
        for (Membership m : membersOf(f)) removeMembership(m);
        invites.values().removeIf(i -> i.family == f);
        families.remove(f.id);
    }

    void removeChild(Child c) {
        for (PairedDevice d : devicesOf(c)) removePairedDevice(d);
        pairingCodes.values().removeIf(p -> p.child == c);
        children.remove(c.id);
    }

    void removePairedDevice(PairedDevice d) {
        pairedDevices.remove(d.id);
        pushTokens.remove("device:" + d.id);
    }

    void removeAccount(Account a) {
        Membership m = a.membership;
        if (m != null) {
            if (m.family.organizer == a) dissolve(m.family);
            else removeMembership(m);
        }
        sessions.values().removeIf(s -> s.account == a);
        devices.values().removeIf(d -> d.account == a);
        for (Child c : new ArrayList<>(children.values())) if (c.owner == a) removeChild(c);
        pushTokens.remove("account:" + a.id);
        accounts.remove(a.id);
        accountsByEmail.remove(a.email);
    }

    // ── JSON views shared by several routes ──

    static Json pointJson(Point p) {
        Json o = new Json().put("latitude", p.latitude).put("longitude", p.longitude)
                .put("recorded_at", iso(p.recordedAt));
        if (p.accuracy != null) o.put("accuracy_m", p.accuracy);
        return o;
    }

    static Json eventJson(PlaceEvent e) {
        return new Json().put("id", e.id).put("place", e.place).put("kind", e.kind).put("alert", e.alert)
                .put("recorded_at", iso(e.recordedAt)).put("device_label", e.deviceLabel == null ? JSONObject.NULL : e.deviceLabel);
    }

    static Json pairedDeviceJson(PairedDevice d) {
        JSONObject usage = null;
        Json o = new Json()
                .put("id", d.id)
                .put("paired_device_id", d.id)
                .put("platform", d.platform)
                .put("label", d.label)
                .put("muted", d.muted)
                .put("applied_version", d.appliedVersion)
                .put("paired_at", iso(d.pairedAt))
                .put("last_synced_at", iso(d.lastSyncedAt))
                .put("health", d.health == null ? JSONObject.NULL : d.health)
                .put("apps", d.apps)
                .put("inventory_synced_at", iso(d.inventorySyncedAt))
                .put("usage_synced_at", iso(d.usageSyncedAt));
        if (!d.usage.isEmpty()) {
            Map.Entry<String, Integer> last = d.usage.lastEntry();
            usage = new Json().put("date", last.getKey()).put("used_minutes", last.getValue());
        }
        o.put("usage", usage == null ? JSONObject.NULL : usage);
        return o;
    }

    static Json deviceJson(Device d) {
        String display = d.alias != null && !d.alias.isEmpty() ? d.alias : d.label;
        return new Json().put("id", d.id).put("label", d.label).put("alias", d.alias == null ? "" : d.alias)
                .put("display_name", display).put("platform", d.platform).put("last_seen_at", iso(d.lastSeenAt));
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
