// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves locations: uploads from a member's phone and from a child's
// paired device, history pages (newest first, keyset cursor), a child's sharing switch and places
// (home/school), and the arrive/depart events worked out from uploaded points against those places.
package server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.Account;
import server.Store.Child;
import server.Store.Membership;
import server.Store.PairedDevice;
import server.Store.PlaceEvent;
import server.Store.Point;

final class LocationRoutes {
    private LocationRoutes() {}

    static final int PAGE_SIZE = 50;
    private static final Comparator<Point> NEWEST_FIRST =
            Comparator.comparing((Point p) -> p.recordedAt).thenComparingInt(p -> p.id).reversed();

    static MockResponse handle(Store s, Req r) {
        if (r.is("POST", "/api/me/locations")) return memberUpload(s, r);
        if (r.is("POST", "/api/device/locations")) return deviceUpload(s, r);
        if (r.is("GET", "/api/members/*/history")) return memberHistory(s, r);
        if (r.is("GET", "/api/children/*/location-history")) return childHistory(s, r);
        if (r.is("POST", "/api/children/*/location-sharing")) return sharing(s, r);
        if (r.is("GET", "/api/children/*/places")) return Reply.ok(new Json().put("places", s.ownChild(s.account(r), r.id(0)).places));
        if (r.is("PUT", "/api/children/*/places")) return putPlaces(s, r);
        if (r.is("GET", "/api/children/*/place-events")) return placeEvents(s, r);
        return null;
    }

    // ── uploads ──

    /** Body {"points":[…]} (or "locations", or a bare array); each {latitude, longitude, accuracy_m?, recorded_at}. */
    private static JSONArray points(Req r) {
        Object body = r.parsed();
        JSONArray list = body instanceof JSONArray ? (JSONArray) body
                : ((JSONObject) body).optJSONArray("points") != null ? ((JSONObject) body).optJSONArray("points")
                : ((JSONObject) body).optJSONArray("locations");
        if (list == null) throw Reply.field("points", "Expected a list of points.");
        return list;
    }

    /** Stores the readable points (for the given device label) and answers 201 with the refused indices. */
    private static MockResponse store(Store s, JSONArray list, List<Point> into, String deviceLabel, List<Point> accepted) {
        JSONArray rejected = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Double lat = o == null ? null : Req.asDouble(o.opt("latitude"));
            Double lon = o == null ? null : Req.asDouble(o.opt("longitude"));
            Instant at = o == null ? null : Store.parseTime(o.opt("recorded_at"));
            Double acc = o == null ? null : Req.asDouble(o.opt("accuracy_m"));
            if (lat == null || lon == null || at == null || Math.abs(lat) > 90 || Math.abs(lon) > 180 || (acc != null && acc < 0)) {
                rejected.put(new Json().put("index", i));
                continue;
            }
            Point p = new Point();
            p.id = s.next("point");
            p.latitude = lat;
            p.longitude = lon;
            p.accuracy = acc;
            p.recordedAt = at;
            p.deviceLabel = deviceLabel;
            into.add(p);
            accepted.add(p);
        }
        return Reply.created(new Json().put("accepted", list.length() - rejected.length()).put("rejected", rejected));
    }

    private static MockResponse memberUpload(Store s, Req r) {
        Account a = s.account(r);
        JSONArray list = points(r);
        Object body = r.parsed();
        String label = null;
        if (body instanceof JSONObject && ((JSONObject) body).has("device_id")) {
            Integer id = Req.asInt(((JSONObject) body).opt("device_id"));
            Store.Device d = id == null ? null : s.devices.get(id);
            if (d == null || d.account != a) throw Reply.halt(403, "This device is not registered to your account.", "unknown_device");
            label = d.alias != null && !d.alias.isEmpty() ? d.alias : d.label;
            d.lastSeenAt = s.now();
        }
        Membership m = a.membership;
        if (m == null || !m.sharing) throw Reply.halt(403, "Location sharing is paused.", "sharing_paused");
        return store(s, list, a.points, label, new ArrayList<>());
    }

    private static MockResponse deviceUpload(Store s, Req r) {
        PairedDevice d = s.pairedDevice(r);
        JSONArray list = points(r);
        Child c = d.child;
        if (!c.locationSharing) throw Reply.halt(403, "Location sharing is paused.", "sharing_paused");
        List<Point> accepted = new ArrayList<>();
        MockResponse answer = store(s, list, c.points, d.label, accepted);
        for (Point p : accepted) placeEvents(s, c, d, p);
        return answer;
    }

    // ── history ──

    static Point newest(List<Point> points) {
        Point best = null;
        for (Point p : points) if (best == null || NEWEST_FIRST.compare(p, best) < 0) best = p;
        return best;
    }

    private static MockResponse page(Req r, List<Point> all) {
        Instant before = null;
        Integer beforeId = null;
        if (r.hasQuery("before") || r.hasQuery("before_id")) {
            before = Store.parseTime(r.query("before"));
            try {
                beforeId = Integer.valueOf(r.query("before_id"));
            } catch (NumberFormatException e) {
                beforeId = null;
            }
            if (before == null || beforeId == null) throw Reply.halt(400, "Invalid cursor.", "bad_cursor");
        }
        List<Point> sorted = new ArrayList<>(all);
        sorted.sort(NEWEST_FIRST);
        JSONArray points = new JSONArray();
        Point last = null;
        boolean more = false;
        for (Point p : sorted) {
            if (before != null) {
                int cmp = p.recordedAt.compareTo(before);
                if (cmp > 0 || (cmp == 0 && p.id >= beforeId)) continue;
            }
            if (points.length() == PAGE_SIZE) {
                more = true;
                break;
            }
            points.put(Store.pointJson(p));
            last = p;
        }
        Json body = new Json().put("points", points);
        if (more) body.put("next", new Json().put("before", Store.iso(last.recordedAt)).put("before_id", last.id));
        return Reply.ok(body);
    }

    private static MockResponse memberHistory(Store s, Req r) {
        Account a = s.account(r);
        Membership m = s.memberships.get(r.id(0));
        if (m == null) throw Reply.notFound();
        boolean self = m.account == a;
        if (!self && (a.membership == null || a.membership.family != m.family)) throw Reply.notPermitted();
        if (!self && !m.sharing) throw Reply.halt(403, "Location sharing is paused.", "sharing_paused");
        return page(r, m.account.points);
    }

    private static MockResponse childHistory(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        if (!c.locationSharing) throw Reply.halt(403, "Location sharing is paused.", "sharing_paused");
        return page(r, c.points);
    }

    private static MockResponse sharing(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        c.locationSharing = r.bool("enabled");
        return Reply.ok(new Json().put("location_sharing", c.locationSharing));
    }

    // ── places ──

    static Json emptyPlaces() {
        return new Json().put("home", JSONObject.NULL).put("school", JSONObject.NULL).put("school_start", JSONObject.NULL)
                .put("school_end", JSONObject.NULL).put("notify_arrivals", true).put("notify_departures", true);
    }

    static boolean isTime(String t) {
        return t != null && t.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    private static Object place(JSONObject b, String key) {
        Object v = b.opt(key);
        if (v == null || v == JSONObject.NULL) return JSONObject.NULL;
        JSONObject o = v instanceof JSONObject ? (JSONObject) v : null;
        Double lat = o == null ? null : Req.asDouble(o.opt("latitude"));
        Double lon = o == null ? null : Req.asDouble(o.opt("longitude"));
        Double radius = o == null ? null : Req.asDouble(o.opt("radius_m"));
        if (lat == null || lon == null || radius == null || Math.abs(lat) > 90 || Math.abs(lon) > 180 || radius <= 0 || radius > 100_000) {
            throw Reply.field(key, "Expected {latitude, longitude, radius_m} with radius_m between 0 and 100000, or null.");
        }
        return new Json().put("latitude", lat).put("longitude", lon).put("radius_m", radius);
    }

    private static Object time(JSONObject b, String key) {
        Object v = b.opt(key);
        if (v == null || v == JSONObject.NULL) return JSONObject.NULL;
        if (!(v instanceof String) || !isTime((String) v)) throw Reply.field(key, "Expected HH:MM or null.");
        return v;
    }

    private static MockResponse putPlaces(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        JSONObject b = r.body();
        Boolean arrivals = r.optBool("notify_arrivals");
        Boolean departures = r.optBool("notify_departures");
        c.places = new Json().put("home", place(b, "home")).put("school", place(b, "school"))
                .put("school_start", time(b, "school_start")).put("school_end", time(b, "school_end"))
                .put("notify_arrivals", arrivals == null || arrivals).put("notify_departures", departures == null || departures);
        c.placeState.clear();
        return Reply.ok(new Json().put("places", c.places));
    }

    // ── place events ──

    /** Compares one new point with the device's last known side of each place; a crossing is an event. */
    private static void placeEvents(Store s, Child c, PairedDevice d, Point p) {
        Map<String, Boolean> state = c.placeState.computeIfAbsent(d.id, k -> new HashMap<>());
        for (String name : new String[] {"home", "school"}) {
            JSONObject place = c.places.optJSONObject(name);
            if (place == null) continue;
            boolean inside = metres(p.latitude, p.longitude, place.optDouble("latitude"), place.optDouble("longitude"))
                    <= place.optDouble("radius_m");
            Boolean was = state.put(name, inside);
            if (was == null || was == inside) continue;
            PlaceEvent e = new PlaceEvent();
            e.id = s.next("place_event");
            e.place = name;
            e.kind = inside ? "arrive" : "depart";
            e.alert = c.places.optBoolean(inside ? "notify_arrivals" : "notify_departures", true);
            e.recordedAt = p.recordedAt;
            e.deviceLabel = d.label;
            c.events.add(e);
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Newest first; ?since_id=n keeps only later events (for polling). */
    private static MockResponse placeEvents(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        int since = 0;
        try {
            if (r.query("since_id") != null) since = Integer.parseInt(r.query("since_id"));
        } catch (NumberFormatException e) {
            throw Reply.field("since_id", "A valid integer is required.");
        }
        JSONArray list = new JSONArray();
        for (int i = c.events.size() - 1; i >= 0 && list.length() < 100; i--) {
            if (c.events.get(i).id > since) list.put(Store.eventJson(c.events.get(i)));
        }
        return Reply.ok(new Json().put("events", list));
    }
}
