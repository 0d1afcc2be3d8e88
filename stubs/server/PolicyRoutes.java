// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves a child's policy (schedules, app rules, limits): the
// device's conditional fetch (ETag "v<version>") and its acknowledgement with health and usage,
// the parent's read and revision-checked write, the device inventories and the usage summary.
package server;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.Child;
import server.Store.PairedDevice;

final class PolicyRoutes {
    private PolicyRoutes() {}

    static MockResponse handle(Store s, Req r) {
        if (r.is("GET", "/api/device/policy")) return devicePolicy(s, r);
        if (r.is("POST", "/api/device/policy/ack")) return ack(s, r);
        if (r.is("GET", "/api/children/*/policy")) return Reply.ok(policyJson(s.ownChild(s.account(r), r.id(0))));
        if (r.is("PUT", "/api/children/*/policy")) return save(s, r);
        if (r.is("GET", "/api/children/*/devices")) return inventories(s, r);
        if (r.is("GET", "/api/children/*/usage")) return usage(s, r);
        return null;
    }

    static String etag(Child c) {
        return "\"v" + c.policyVersion + "\"";
    }

    private static MockResponse devicePolicy(Store s, Req r) {
        Child c = s.pairedDevice(r).child;
        String etag = etag(c);
        String held = r.header("If-None-Match");
        if (held != null) {
            for (String t : held.split(",")) {
                String v = t.trim();
                if (v.startsWith("W/")) v = v.substring(2);
                if (v.equals(etag) || v.equals("*")) return Reply.empty(304).setHeader("ETag", etag);
            }
        }
        Json body = new Json().put("version", c.policyVersion).put("document", c.policy);
        return Reply.ok(body).setHeader("ETag", etag);
    }

    private static MockResponse ack(Store s, Req r) {
        PairedDevice d = s.pairedDevice(r);
        int applied = r.integer("applied_version");
        JSONObject b = r.body();
        if (b.opt("health") instanceof JSONObject) d.health = b.optJSONObject("health");
        if (b.opt("usage") instanceof JSONObject) {
            JSONObject u = b.optJSONObject("usage");
            Integer minutes = Req.asInt(u.opt("used_minutes"));
            String date = u.optString("date", "");
            if (minutes == null || minutes < 0 || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw Reply.field("usage", "Expected {date: YYYY-MM-DD, used_minutes: int}.");
            }
            d.usage.put(date, minutes);
            d.usageSyncedAt = s.now();
        }
        if (b.opt("apps") instanceof JSONArray) {
            d.apps = b.optJSONArray("apps");
            d.inventorySyncedAt = s.now();
        }
        d.appliedVersion = applied;
        d.lastSyncedAt = s.now();
        return Reply.ok(new Json().put("location_sharing", d.child.locationSharing).put("muted", d.muted));
    }

    static Json policyJson(Child c) {
        return new Json()
                .put("policy", new Json().put("version", c.policyVersion).put("document", c.policy))
                .put("revision", c.revision());
    }

    /** {"document": {...}, "revision": "<from the last read>"}; "expected_version": int is taken too. */
    private static MockResponse save(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        JSONObject b = r.body();
        String revision = r.optString("revision");
        Integer expected = r.optInt("expected_version");
        if (revision == null && expected == null) throw Reply.field("revision", "This field is required.");
        if (!(b.opt("document") instanceof JSONObject)) throw Reply.field("document", "Expected an object.");
        JSONObject doc = b.optJSONObject("document");
        String problem = validate(doc);
        if (problem != null) throw new Reply.Halt(Reply.json(400, new Json().put("document", new JSONArray().put(problem))
                .put("detail", "Invalid policy document: " + problem).put("code", "invalid_document")));
        boolean stale = revision != null ? !revision.equals(c.revision()) : expected != c.policyVersion;
        if (stale) {
            throw new Reply.Halt(Reply.json(409, new Json().put("code", "revision_conflict")
                    .put("detail", "The policy was changed elsewhere; reload it and try again.")
                    .put("revision", c.revision()).put("version", c.policyVersion)));
        }
        c.policy = doc;
        c.policyVersion++;
        return Reply.ok(policyJson(c));
    }

    // ── document validation (the same fail-closed rules the device applies) ──

    /** A description of the first problem, or null when the document is acceptable. */
    static String validate(JSONObject doc) {
        if (doc.toString().getBytes(StandardCharsets.UTF_8).length > 32_768) return "document is larger than 32768 bytes";
        String unknown = unknownKey(doc, "schedules", "app_rules", "daily_limit_minutes", "max_volume");
        if (unknown != null) return "unknown key " + unknown;
        if (!(doc.opt("schedules") instanceof JSONArray)) return "schedules must be an array";
        if (!(doc.opt("app_rules") instanceof JSONObject)) return "app_rules must be an object";
        JSONArray schedules = doc.optJSONArray("schedules");
        if (schedules.length() > 20) return "at most 20 schedules";
        for (int i = 0; i < schedules.length(); i++) {
            if (!(schedules.opt(i) instanceof JSONObject)) return "schedules[" + i + "] must be an object";
            JSONObject w = schedules.optJSONObject(i);
            if (unknownKey(w, "start", "end", "days") != null) return "schedules[" + i + "] has an unknown key";
            String start = w.opt("start") instanceof String ? w.optString("start") : null;
            String end = w.opt("end") instanceof String ? w.optString("end") : null;
            if (!LocationRoutes.isTime(start) || !LocationRoutes.isTime(end) || start.equals(end)) {
                return "schedules[" + i + "] needs start and end HH:MM, different";
            }
            if (!(w.opt("days") instanceof JSONArray)) return "schedules[" + i + "].days must be an array";
            JSONArray days = w.optJSONArray("days");
            Set<Integer> seen = new HashSet<>();
            if (days.length() < 1 || days.length() > 7) return "schedules[" + i + "].days needs 1-7 entries";
            for (int k = 0; k < days.length(); k++) {
                Integer d = Req.asInt(days.opt(k));
                if (d == null || d < 1 || d > 7 || !seen.add(d)) return "schedules[" + i + "].days must be unique 1-7";
            }
        }
        JSONObject rules = doc.optJSONObject("app_rules");
        if (unknownKey(rules, "android", "ios") != null) return "app_rules has an unknown key";
        if (rules.has("android")) {
            if (!(rules.opt("android") instanceof JSONObject)) return "app_rules.android must be an object";
            JSONObject a = rules.optJSONObject("android");
            if (unknownKey(a, "blocked_packages", "allowed_packages", "blocked_domains") != null) {
                return "app_rules.android has an unknown key";
            }
            for (String k : new String[] {"blocked_packages", "allowed_packages", "blocked_domains"}) {
                if (!a.has(k)) continue;
                if (!(a.opt(k) instanceof JSONArray) || a.optJSONArray(k).length() > 500) {
                    return k + " must be an array of at most 500 strings";
                }
                int max = k.equals("blocked_domains") ? 253 : 256;
                JSONArray list = a.optJSONArray(k);
                for (int n = 0; n < list.length(); n++) {
                    Object v = list.opt(n);
                    if (!(v instanceof String) || ((String) v).codePointCount(0, ((String) v).length()) > max) {
                        return k + "[" + n + "] must be a string of at most " + max;
                    }
                }
            }
        }
        if (rules.has("ios")) {
            if (!(rules.opt("ios") instanceof JSONObject)) return "app_rules.ios must be an object";
            if (unknownKey(rules.optJSONObject("ios"), "payload", "display_names") != null) return "app_rules.ios has an unknown key";
        }
        if (doc.has("daily_limit_minutes")) {
            Integer v = Req.asInt(doc.opt("daily_limit_minutes"));
            if (v == null || v < 1 || v > 1440) return "daily_limit_minutes must be an integer 1-1440";
        }
        if (doc.has("max_volume")) {
            Integer v = Req.asInt(doc.opt("max_volume"));
            if (v == null || v < 0 || v > 100) return "max_volume must be an integer 0-100";
        }
        return null;
    }

    private static String unknownKey(JSONObject o, String... allowed) {
        Set<String> ok = Set.of(allowed);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!ok.contains(k)) return k;
        }
        return null;
    }

    // ── parent views of devices and usage ──

    private static MockResponse inventories(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        JSONArray list = new JSONArray();
        for (PairedDevice d : s.devicesOf(c)) list.put(Store.pairedDeviceJson(d));
        return Reply.ok(new Json().put("devices", list));
    }

    /** Minutes used on ?date= (default today, UTC) summed over the child's devices, with the limit. */
    private static MockResponse usage(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        String date = r.query("date") == null ? s.today() : r.query("date");
        TreeMap<String, Integer> byDate = new TreeMap<>();
        for (PairedDevice d : s.devicesOf(c)) {
            for (Map.Entry<String, Integer> e : d.usage.entrySet()) byDate.merge(e.getKey(), e.getValue(), Integer::sum);
        }
        JSONArray snapshots = new JSONArray();
        for (Map.Entry<String, Integer> e : byDate.descendingMap().entrySet()) {
            snapshots.put(new Json().put("date", e.getKey()).put("used_minutes", e.getValue()));
        }
        Json body = new Json().put("date", date).put("minutes", byDate.getOrDefault(date, 0)).put("snapshots", snapshots)
                .put("bonus_minutes", TimeRoutes.bonus(c, date));
        Integer limit = Req.asInt(c.policy.opt("daily_limit_minutes"));
        if (limit != null) body.put("daily_limit_minutes", limit);
        return Reply.ok(body);
    }
}
