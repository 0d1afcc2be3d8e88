// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves families: create, dissolve, invite codes, join, leave,
// the member list, and the per-membership location-sharing consent and minor flag.
package server;

import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.Account;
import server.Store.Device;
import server.Store.Family;
import server.Store.Invite;
import server.Store.Membership;

final class FamilyRoutes {
    private FamilyRoutes() {}

    static MockResponse handle(Store s, Req r) {
        if (r.is("POST", "/api/family")) return create(s, r);
        if (r.is("POST", "/api/family/dissolve")) return dissolve(s, r);
        if (r.is("POST", "/api/family/invite")) return invite(s, r);
        if (r.is("POST", "/api/family/join")) return join(s, r);
        if (r.is("POST", "/api/family/leave")) return leave(s, r);
        if (r.is("GET", "/api/family/members")) return members(s, r);
        if (r.is("PATCH", "/api/memberships/*/consent")) return consent(s, r);
        if (r.is("PATCH", "/api/memberships/*/minor")) return minor(s, r);
        return null;
    }

    private static Membership membership(Account a) {
        if (a.membership == null) throw Reply.halt(404, "You are not in a family.", "no_family");
        return a.membership;
    }

    private static Membership organizer(Account a) {
        Membership m = membership(a);
        if (!"organizer".equals(m.role)) throw Reply.notPermitted();
        return m;
    }

    private static Membership join(Store s, Family f, Account a, String role, boolean minor) {
        Membership m = new Membership();
        m.id = s.next("membership");
        m.family = f;
        m.account = a;
        m.role = role;
        m.minor = minor;
        m.joinedAt = s.now();
        s.memberships.put(m.id, m);
        a.membership = m;
        return m;
    }

    private static MockResponse create(Store s, Req r) {
        Account a = s.account(r);
        String name = r.optString("name");
        if (name == null || name.isEmpty()) throw Reply.field("name", "This field may not be blank.");
        if (a.membership != null) throw Reply.halt(409, "You are already in a family.", "already_member");
        Family f = new Family();
        f.id = s.next("family");
        f.name = name;
        f.organizer = a;
        f.createdAt = s.now();
        s.families.put(f.id, f);
        Membership m = join(s, f, a, "organizer", false);
        return Reply.created(new Json().put("id", f.id).put("name", f.name).put("membership_id", m.id));
    }

    private static MockResponse dissolve(Store s, Req r) {
        Account a = s.account(r);
        Membership m = membership(a);
        if (!"organizer".equals(m.role)) throw Reply.halt(403, "Only the organizer can dissolve the family.", "not_permitted");
        if (!s.checkPassword(a, r.body().optString("current_password"))) {
            throw Reply.halt(400, "The password is incorrect.", "wrong_password");
        }
        s.dissolve(m.family);
        return Reply.ok(new Json().put("detail", "The family was dissolved."));
    }

    private static MockResponse invite(Store s, Req r) {
        Account a = s.account(r);
        Membership m = organizer(a);
        Boolean minor = r.optBool("is_minor");
        Invite i = new Invite();
        do i.code = s.typedCode(8); while (s.invites.containsKey(i.code));
        i.family = m.family;
        i.minor = minor != null && minor;
        i.expiresAt = s.now().plusSeconds(7 * 24 * 3600);
        s.invites.put(i.code, i);
        return Reply.created(new Json().put("code", i.code).put("is_minor", i.minor).put("expires_at", Store.iso(i.expiresAt)));
    }

    private static MockResponse join(Store s, Req r) {
        Account a = s.account(r);
        String key = "join:" + a.id;
        s.checkFailures(key);
        Invite i = s.invites.get(Store.normalizeCode(r.optString("code")));
        if (i == null || i.used || !s.now().isBefore(i.expiresAt) || !s.families.containsKey(i.family.id)) {
            s.failed(key);
            throw Reply.halt(400, "This invite code is not valid.", "invalid_code");
        }
        if (a.membership != null) throw Reply.halt(409, "You are already in a family.", "already_member");
        i.used = true;
        Membership m = join(s, i.family, a, "member", i.minor);
        return Reply.ok(new Json().put("membership_id", m.id).put("family_name", i.family.name));
    }

    private static MockResponse leave(Store s, Req r) {
        Account a = s.account(r);
        Membership m = membership(a);
        if ("organizer".equals(m.role)) {
            if (s.membersOf(m.family).size() > 1) {
                throw Reply.halt(409, "The organizer can't leave while others are in the family; dissolve it instead.",
                        "organizer_cannot_leave");
            }
            s.dissolve(m.family);
        } else {
            s.removeMembership(m);
        }
        return Reply.empty(204);
    }

    private static MockResponse members(Store s, Req r) {
        Account a = s.account(r);
        if (a.membership == null) throw Reply.halt(403, "You are not in a family.", "no_family");
        JSONArray list = new JSONArray();
        for (Membership m : s.membersOf(a.membership.family)) {
            JSONArray devices = new JSONArray();
            for (Device d : s.devicesOf(m.account)) {
                devices.put(new Json().put("id", d.id).put("label", d.label).put("alias", d.alias == null ? "" : d.alias)
                        .put("platform", d.platform));
            }
            Json o = new Json().put("membership_id", m.id).put("email", m.account.email).put("role", m.role)
                    .put("is_minor", m.minor).put("sharing_enabled", m.sharing).put("sharing_requested", m.sharingRequested)
                    .put("devices", devices);
            List<Store.Point> points = m.account.points;
            if ((m.sharing || m.account == a) && !points.isEmpty()) o.put("latest", Store.pointJson(LocationRoutes.newest(points)));
            list.put(o);
        }
        return Reply.ok(new Json().put("members", list));
    }

    /**
     * Location sharing for one membership. The member sets their own sharing freely. The organizer
     * sets it directly for a minor (a guardian's consent); for an adult the organizer may only ask:
     * turning it on sets sharing_requested, turning it off withdraws that request, and with no
     * request outstanding there is nothing to withdraw (409 consent_not_requested). Anyone else: 403.
     */
    private static MockResponse consent(Store s, Req r) {
        Account a = s.account(r);
        Membership target = s.memberships.get(r.id(0));
        if (target == null) throw Reply.notFound();
        boolean enabled = r.bool("sharing_enabled");
        boolean organizer = a.membership != null && a.membership.family == target.family && "organizer".equals(a.membership.role);
        if (target.account == a || (organizer && target.minor)) {
            target.sharing = enabled;
            target.sharingRequested = false;
        } else if (organizer) {
            if (enabled) {
                if (!target.sharing) target.sharingRequested = true;
            } else if (target.sharingRequested) {
                target.sharingRequested = false;
            } else {
                throw Reply.halt(409, "Only the member can stop sharing; there is no request of yours to withdraw.",
                        "consent_not_requested");
            }
        } else {
            throw Reply.notPermitted();
        }
        return Reply.ok(membershipJson(target));
    }

    /** The minor flag: the organizer only, and not on their own membership. */
    private static MockResponse minor(Store s, Req r) {
        Account a = s.account(r);
        Membership target = s.memberships.get(r.id(0));
        if (target == null) throw Reply.notFound();
        boolean minor = r.bool("is_minor");
        boolean organizer = a.membership != null && a.membership.family == target.family && "organizer".equals(a.membership.role);
        if (!organizer || target.account == a) throw Reply.notPermitted();
        target.minor = minor;
        return Reply.ok(membershipJson(target));
    }

    private static Json membershipJson(Membership m) {
        return new Json().put("membership_id", m.id).put("email", m.account.email).put("role", m.role)
                .put("is_minor", m.minor).put("sharing_enabled", m.sharing).put("sharing_requested", m.sharingRequested);
    }
}
