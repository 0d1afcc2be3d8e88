// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves extra screen-time requests: the child's device asks for
// minutes on a date and polls the answer; the parent lists the requests and approves or denies them.
// Approved minutes add up to the day's bonus.
package server;

import java.time.LocalDate;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.Child;
import server.Store.PairedDevice;
import server.Store.TimeRequest;

final class TimeRoutes {
    private TimeRoutes() {}

    static MockResponse handle(Store s, Req r) {
        if (r.is("POST", "/api/device/time-requests")) return request(s, r);
        if (r.is("GET", "/api/device/time-requests")) return deviceStatus(s, r);
        if (r.is("GET", "/api/children/*/time-requests")) return list(s, r);
        if (r.is("POST", "/api/children/*/time-requests/*/decision")) return decide(s, r);
        return null;
    }

    static int bonus(Child c, String date) {
        int sum = 0;
        for (TimeRequest t : c.timeRequests) if (t.date.equals(date) && "approved".equals(t.status) && t.granted != null) sum += t.granted;
        return sum;
    }

    private static String date(String value, String field) {
        try {
            return LocalDate.parse(value).toString();
        } catch (Exception e) {
            throw Reply.field(field, "Date has wrong format. Use YYYY-MM-DD.");
        }
    }

    private static Json json(TimeRequest t) {
        Json o = new Json().put("id", t.id).put("request_date", t.date).put("requested_minutes", t.requested)
                .put("status", t.status).put("created_at", Store.iso(t.createdAt));
        if (t.granted != null) o.put("granted_minutes", t.granted);
        if (t.decidedAt != null) o.put("decided_at", Store.iso(t.decidedAt));
        return o;
    }

    private static MockResponse request(Store s, Req r) {
        PairedDevice d = s.pairedDevice(r);
        int minutes = r.integer("requested_minutes");
        if (minutes < 1 || minutes > 1440) throw Reply.field("requested_minutes", "Ensure this value is between 1 and 1440.");
        String date = date(r.string("date"), "date");
        for (TimeRequest t : d.child.timeRequests) {
            if (t.date.equals(date) && "pending".equals(t.status)) {
                throw Reply.halt(409, "A request for this day is already waiting for an answer.", "request_pending");
            }
        }
        TimeRequest t = new TimeRequest();
        t.id = s.next("time_request");
        t.child = d.child;
        t.date = date;
        t.requested = minutes;
        t.status = "pending";
        t.createdAt = s.now();
        d.child.timeRequests.add(t);
        return Reply.created(json(t));
    }

    /** ?date=YYYY-MM-DD (default today, UTC): the day's bonus and the latest request for that day. */
    private static MockResponse deviceStatus(Store s, Req r) {
        Child c = s.pairedDevice(r).child;
        String date = r.query("date") == null ? s.today() : date(r.query("date"), "date");
        Json body = new Json().put("bonus_minutes", bonus(c, date)).put("date", date);
        for (int i = c.timeRequests.size() - 1; i >= 0; i--) {
            TimeRequest t = c.timeRequests.get(i);
            if (t.date.equals(date)) {
                body.put("latest", json(t));
                break;
            }
        }
        return Reply.ok(body);
    }

    /** Newest first; ?date= sets reference_date (default today); ?status=pending filters. */
    private static MockResponse list(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        String date = r.query("date") == null ? s.today() : date(r.query("date"), "date");
        String status = r.query("status");
        JSONArray list = new JSONArray();
        for (int i = c.timeRequests.size() - 1; i >= 0; i--) {
            TimeRequest t = c.timeRequests.get(i);
            if (status == null || status.equals(t.status)) list.put(json(t));
        }
        return Reply.ok(new Json().put("bonus_minutes", bonus(c, date)).put("reference_date", date).put("requests", list));
    }

    private static MockResponse decide(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        TimeRequest t = null;
        for (TimeRequest x : c.timeRequests) if (x.id == r.id(1)) t = x;
        if (t == null) throw Reply.notFound();
        boolean approve = r.bool("approve");
        Integer granted = r.optInt("granted_minutes");
        if (approve && granted != null && (granted < 1 || granted > 1440)) {
            throw Reply.field("granted_minutes", "Ensure this value is between 1 and 1440.");
        }
        if (!"pending".equals(t.status)) throw Reply.halt(409, "This request was already answered.", "already_decided");
        t.status = approve ? "approved" : "denied";
        t.granted = approve ? (granted == null ? t.requested : granted) : null;
        t.decidedAt = s.now();
        return Reply.ok(json(t).put("bonus_minutes", bonus(c, t.date)));
    }
}
