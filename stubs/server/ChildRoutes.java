// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves a parent's children and their paired devices: create, list,
// delete, pairing codes and their redemption by the child's phone, the device token, unpairing,
// and muting a paired device.
package server;

import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.Account;
import server.Store.Child;
import server.Store.PairedDevice;
import server.Store.PairingCode;

final class ChildRoutes {
    private ChildRoutes() {}

    static final int RECENT_EVENTS = 20;

    static MockResponse handle(Store s, Req r) {
        if (r.is("POST", "/api/children")) return create(s, r);
        if (r.is("GET", "/api/children")) return list(s, r);
        if (r.is("GET", "/api/children/*")) return Reply.ok(childJson(s, s.ownChild(s.account(r), r.id(0))));
        if (r.is("DELETE", "/api/children/*")) return delete(s, r);
        if (r.is("POST", "/api/children/*/pairing-code")) return pairingCode(s, r);
        if (r.is("POST", "/api/pairing/redeem")) return redeem(s, r);
        if (r.is("GET", "/api/children/*/device-token")) return deviceToken(s, r);
        if (r.is("DELETE", "/api/device")) return unpairSelf(s, r);
        if (r.is("DELETE", "/api/paired-devices/*")) return unpair(s, r);
        if (r.is("PATCH", "/api/paired-devices/*")) return updatePaired(s, r);
        return null;
    }

    private static MockResponse create(Store s, Req r) {
        Account a = s.account(r);
        String name = r.optString("name");
        if (name == null || name.isEmpty()) throw Reply.field("name", "This field may not be blank.");
        String ageBand = r.optString("age_band");
        if (ageBand == null || ageBand.isEmpty()) throw Reply.field("age_band", "This field is required.");
        Boolean attested = r.optBool("guardianship_attested");
        if (attested == null || !attested) {
            throw Reply.field("guardianship_attested", "You must confirm that you are this child's parent or guardian.");
        }
        Child c = new Child();
        c.id = s.next("child");
        c.owner = a;
        c.name = name;
        c.ageBand = ageBand;
        c.createdAt = s.now();
        s.children.put(c.id, c);
        return Reply.created(new Json().put("id", c.id).put("name", c.name).put("age_band", c.ageBand));
    }

    private static MockResponse list(Store s, Req r) {
        Account a = s.account(r);
        JSONArray list = new JSONArray();
        for (Child c : s.children.values()) if (c.owner == a) list.put(childJson(s, c));
        return Reply.ok(new Json().put("children", list));
    }

    static Json childJson(Store s, Child c) {
        JSONArray devices = new JSONArray();
        for (PairedDevice d : s.devicesOf(c)) devices.put(Store.pairedDeviceJson(d));
        JSONArray events = new JSONArray();
        List<Store.PlaceEvent> all = c.events;
        for (int i = all.size() - 1; i >= 0 && events.length() < RECENT_EVENTS; i--) events.put(Store.eventJson(all.get(i)));
        return new Json().put("id", c.id).put("name", c.name).put("age_band", c.ageBand)
                .put("created_at", Store.iso(c.createdAt)).put("location_sharing", c.locationSharing)
                .put("devices", devices).put("places", c.places).put("recent_events", events);
    }

    private static MockResponse delete(Store s, Req r) {
        s.removeChild(s.ownChild(s.account(r), r.id(0)));
        return Reply.empty(204);
    }

    private static MockResponse pairingCode(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        PairingCode p = new PairingCode();
        do p.code = s.typedCode(8); while (s.pairingCodes.containsKey(p.code));
        p.child = c;
        p.expiresAt = s.now().plusSeconds(15 * 60);
        s.pairingCodes.put(p.code, p);
        return Reply.created(new Json().put("code", p.code).put("expires_at", Store.iso(p.expiresAt)).put("child_id", c.id));
    }

    /** The child's phone turns a pairing code into its device token (no authentication). */
    private static MockResponse redeem(Store s, Req r) {
        String key = "redeem";
        s.checkFailures(key);
        PairingCode p = s.pairingCodes.get(Store.normalizeCode(r.optString("code")));
        if (p == null || p.used || !s.now().isBefore(p.expiresAt) || !s.children.containsKey(p.child.id)) {
            s.failed(key);
            throw Reply.halt(400, "This pairing code is not valid or has expired.", "invalid_code");
        }
        p.used = true;
        PairedDevice d = new PairedDevice();
        d.id = s.next("paired_device");
        d.child = p.child;
        d.token = s.token();
        String label = r.optString("label");
        d.label = label == null || label.isEmpty() ? "Android device" : label;
        d.pairedAt = d.lastSeenAt = s.now();
        s.pairedDevices.put(d.id, d);
        return Reply.created(new Json().put("device_token", d.token).put("child_id", p.child.id)
                .put("child_name", p.child.name).put("organizer_email", p.child.owner.email).put("paired_device_id", d.id));
    }

    /** The token of the child's most recently paired device. */
    private static MockResponse deviceToken(Store s, Req r) {
        Child c = s.ownChild(s.account(r), r.id(0));
        List<PairedDevice> list = s.devicesOf(c);
        if (list.isEmpty()) throw Reply.halt(404, "This child has no paired device.", "no_device");
        PairedDevice d = list.get(list.size() - 1);
        return Reply.ok(new Json().put("device_token", d.token).put("paired_device_id", d.id));
    }

    private static MockResponse unpairSelf(Store s, Req r) {
        s.removePairedDevice(s.pairedDevice(r));
        return Reply.empty(204);
    }

    private static PairedDevice ownPaired(Store s, Req r) {
        Account a = s.account(r);
        PairedDevice d = s.pairedDevices.get(r.id(0));
        if (d == null || d.child.owner != a) throw Reply.notFound();
        return d;
    }

    private static MockResponse unpair(Store s, Req r) {
        s.removePairedDevice(ownPaired(s, r));
        return Reply.empty(204);
    }

    /** {"muted"?: bool, "label"?: str}; the device reads "muted" back from its next policy ack. */
    private static MockResponse updatePaired(Store s, Req r) {
        PairedDevice d = ownPaired(s, r);
        Boolean muted = r.optBool("muted");
        if (muted != null) d.muted = muted;
        if (r.body().has("label")) d.label = r.string("label");
        return Reply.ok(Store.pairedDeviceJson(d));
    }
}
