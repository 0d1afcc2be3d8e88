// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves accounts: sign-up and its e-mailed code, e-mail code
// sign-in (OTP), login with the session limit, password reset, sessions, multi-device, /api/me,
// account deletion, and the account's own registered phones (/api/devices).
package server;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import server.Store.Account;
import server.Store.Device;
import server.Store.Membership;
import server.Store.Session;

/**
 * Serves the account routes of the in-memory server from a shared Store: each handler reads the
 * request, changes the Store and returns a MockResponse, or throws what Reply.field, Reply.halt,
 * Reply.notFound or Reply.notPermitted builds to end the request with an error reply instead.
 */
final class AccountRoutes {
    private AccountRoutes() {}

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final int MULTI_DEVICE_LIMIT = 5;

    /**
     * The routes are tried in order and the first match answers; a "*" segment is read back by the
     * handler with r.param(0) or r.id(0). When no route matches, null is returned and this class
     * gives no reply.
     */
    static MockResponse handle(Store s, Req r) {
        if (r.is("POST", "/api/auth/signup")) return signUp(s, r);
        if (r.is("POST", "/api/auth/verify")) return verify(s, r);
        if (r.is("POST", "/api/auth/login")) return login(s, r);
        if (r.is("POST", "/api/auth/reset-code")) return resetCode(s, r);
        if (r.is("POST", "/api/auth/reset-password")) return resetPassword(s, r);
        if (r.is("GET", "/api/auth/sessions")) return sessions(s, r);
        if (r.is("DELETE", "/api/auth/sessions/*")) return revokeSession(s, r);
        if (r.is("PATCH", "/api/auth/multi-device")) return multiDevice(s, r);
        if (r.is("POST", "/api/otp/request")) return otpRequest(s, r);
        if (r.is("POST", "/api/otp/verify")) return otpVerify(s, r);
        if (r.is("GET", "/api/me")) return me(s, r);
        if (r.is("DELETE", "/api/me/delete")) return deleteMe(s, r);
        if (r.is("POST", "/api/devices")) return registerDevice(s, r);
        if (r.is("PATCH", "/api/devices/*")) return updateDevice(s, r);
        if (r.is("DELETE", "/api/devices/*")) return deleteDevice(s, r);
        return null;
    }

    // ── validation ──

    static String email(Req r) {
        String e = r.optString("email");
        if (e == null || !EMAIL.matcher(e).matches()) throw Reply.field("email", "Enter a valid email address.");
        return e.toLowerCase(Locale.ROOT);
    }

    private static String newPassword(Req r) {
        // A password that is absent or not a string becomes "", so it fails the length test.
        // Length is checked before digits: "1234567" is too short, "12345678" is entirely numeric,
        // and "abcdefgh" passes.
        Object v = r.body().opt("password");
        String p = v instanceof String ? (String) v : "";
        if (p.length() < 8) throw Reply.field("password", "This password is too short. It must contain at least 8 characters.");
        if (p.chars().allMatch(Character::isDigit)) throw Reply.field("password", "This password is entirely numeric.");
        return p;
    }

    /**
     * One session for a single-device account and MULTI_DEVICE_LIMIT (5) once multi-device is on.
     */
    static int sessionLimit(Account a) {
        return a.multiDevice ? MULTI_DEVICE_LIMIT : 1;
    }

    // ── sign-up and verification (A1, A2) ──

    private static MockResponse signUp(Store s, Req r) {
        // Only a verified account blocks sign-up. For an unverified one the same account is kept:
        // a new code is mailed and its password is overwritten with the new one.
        String email = email(r);
        String password = newPassword(r);
        Account a = s.accountsByEmail.get(email);
        if (a != null && a.verified) throw Reply.halt(409, "An account with this email address already exists.", "email_taken");
        s.mailCode(email, "signup");
        if (a == null) {
            a = new Account();
            a.id = s.next("account");
            a.email = email;
            a.createdAt = s.now();
            s.accounts.put(a.id, a);
            s.accountsByEmail.put(email, a);
        }
        s.setPassword(a, password);
        return Reply.created(new Json().put("email", email).put("detail", "We sent a 6-digit code to " + email + "."));
    }

    private static MockResponse verify(Store s, Req r) {
        String email = email(r);
        // The failure check runs before any lookup. failed(email) is called here only when no
        // account exists; a wrong code for a known account goes straight to the 400.
        s.checkFailures(email);
        Account a = s.accountsByEmail.get(email);
        if (a == null || !s.useCode(email, "signup", r.optString("code"))) {
            if (a == null) s.failed(email);
            throw Reply.halt(400, "The code is wrong or has expired.", "invalid_code");
        }
        a.verified = true;
        return Reply.ok(new Json().put("email", email).put("verified", true));
    }

    // ── login, sessions (A3, A5-A7) ──

    private static MockResponse login(Store s, Req r) {
        String email = email(r);
        // A non-string password is read as "" and gets the required-field error. Failures are kept
        // under "login:" plus the e-mail, a key apart from the bare e-mail the code routes use.
        String password = r.body().opt("password") instanceof String ? r.body().optString("password") : "";
        if (password.isEmpty()) throw Reply.field("password", "This field is required.");
        s.checkFailures("login:" + email);
        Account a = s.accountsByEmail.get(email);
        if (a == null || !s.checkPassword(a, password)) {
            s.failed("login:" + email);
            throw Reply.halt(400, "Unable to log in with provided credentials.", "invalid_credentials");
        }
        // The verified test comes after the password test, so only a caller with the right
        // password learns that the account is unverified.
        if (!a.verified) throw Reply.halt(400, "Verify your email address first.", "not_verified");
        return Reply.ok(signIn(s, a, r));
    }

    /** Starts a session, replacing one with the same install_id; 409 past the session limit. */
    static Json signIn(Store s, Account a, Req r) {
        // If several sessions share the install_id, the last one found is replaced. It is left out
        // of the count, so a sign-in from the same install never counts itself. Example with limit
        // 1: one session with the same install_id gives count 0, and it is replaced; one session
        // from another install gives count 1 >= 1, and the reply is 409.
        String installId = r.optString("install_id");
        Session replaced = null;
        if (installId != null) for (Session old : s.sessionsOf(a)) if (installId.equals(old.installId)) replaced = old;
        int count = s.sessionsOf(a).size() - (replaced == null ? 0 : 1);
        int limit = sessionLimit(a);
        if (count >= limit) {
            throw new Reply.Halt(Reply.json(409, new Json().put("code", "session_limit").put("limit", limit)
                    .put("detail", "This account is already signed in on " + count + " device(s); the limit is " + limit + ".")));
        }
        // The old session is removed only after the limit test passes, so a refused sign-in leaves
        // every session in place.
        if (replaced != null) s.sessions.remove(replaced.token);
        Session n = new Session();
        n.id = UUID.randomUUID().toString();
        n.token = s.token();
        n.account = a;
        n.label = r.optString("device_label") == null ? "Unknown device" : r.optString("device_label");
        n.installId = installId;
        n.deviceId = r.optInt("device_id");
        n.signedInAt = n.lastSeenAt = s.now();
        s.sessions.put(n.token, n);
        // The device's last-seen time moves only when the given device_id names a device of this
        // account; other ids are still stored on the session.
        if (n.deviceId != null) {
            Device d = s.devices.get(n.deviceId);
            if (d != null && d.account == a) d.lastSeenAt = s.now();
        }
        return new Json().put("token", n.token).put("multi_device_chosen", a.multiDeviceChosen);
    }

    private static MockResponse sessions(Store s, Req r) {
        Session current = s.session(r);
        JSONArray list = new JSONArray();
        // "current" compares by identity, so only the session that made this request is marked.
        for (Session x : s.sessionsOf(current.account)) {
            list.put(new Json().put("id", x.id).put("label", x.label).put("signed_in_at", Store.iso(x.signedInAt))
                    .put("last_seen_at", Store.iso(x.lastSeenAt)).put("current", x == current));
        }
        return Reply.ok(new Json().put("sessions", list).put("multi_device_enabled", current.account.multiDevice)
                .put("limit", sessionLimit(current.account)));
    }

    private static MockResponse revokeSession(Store s, Req r) {
        Account a = s.account(r);
        // Only the caller's own sessions are searched, so the id of another account's session gets
        // 404. The caller's own current session can be revoked too.
        for (Session x : s.sessionsOf(a)) {
            if (x.id.equals(r.param(0))) {
                s.sessions.remove(x.token);
                return Reply.empty(204);
            }
        }
        throw Reply.notFound();
    }

    private static MockResponse multiDevice(Store s, Req r) {
        Session current = s.session(r);
        Account a = current.account;
        boolean enabled = r.bool("multi_device_enabled");
        a.multiDevice = enabled;
        a.multiDeviceChosen = true;
        int revoked = 0;
        // Turning multi-device off keeps only the calling session. Example: three sessions become
        // one, with revoked 2 and limit 1. Turning it on revokes nothing. multiDeviceChosen is set
        // either way.
        if (!enabled) {
            for (Session x : s.sessionsOf(a)) {
                if (x != current) {
                    s.sessions.remove(x.token);
                    revoked++;
                }
            }
        }
        return Reply.ok(new Json().put("multi_device_enabled", enabled).put("revoked", revoked)
                .put("limit", sessionLimit(a)));
    }

    // ── password reset (A4) ──

    private static MockResponse resetCode(Store s, Req r) {
        String email = email(r);
        // An unknown e-mail gets 404 and no code is mailed.
        if (!s.accountsByEmail.containsKey(email)) throw Reply.halt(404, "No account uses this email address.", "no_account");
        s.mailCode(email, "reset");
        return Reply.ok(new Json().put("email", email).put("detail", "We sent a 6-digit code to " + email + "."));
    }

    private static MockResponse resetPassword(Store s, Req r) {
        String email = email(r);
        Account a = s.accountsByEmail.get(email);
        if (a == null) throw Reply.halt(404, "No account uses this email address.", "no_account");
        s.checkFailures(email);
        // The new password is checked before the code, so a password that is too short or entirely
        // numeric stops the request before useCode is reached.
        String password = newPassword(r);
        if (!s.useCode(email, "reset", r.optString("code"))) throw Reply.halt(400, "The code is wrong or has expired.", "invalid_code");
        s.setPassword(a, password);
        a.verified = true;
        // A new password signs the account out everywhere; the caller gets the one new session.
        s.sessions.values().removeIf(x -> x.account == a);
        // Every session of the account was just removed, so the count in signIn is 0 and the limit
        // can't refuse this sign-in.
        return Reply.ok(signIn(s, a, r));
    }

    // ── e-mail code sign-in (A10, A11) ──

    private static MockResponse otpRequest(Store s, Req r) {
        String email = email(r);
        s.mailCode(email, "otp");
        return Reply.ok(new Json().put("email", email).put("detail", "We sent a 6-digit code to " + email + "."));
    }

    private static MockResponse otpVerify(Store s, Req r) {
        String email = email(r);
        s.checkFailures(email);
        // A wrong code only gets the 400 here; failed is not called. A right code for an unknown
        // e-mail creates the account already verified.
        if (!s.useCode(email, "otp", r.optString("code"))) throw Reply.halt(400, "The code is wrong or has expired.", "invalid_code");
        Account a = s.accountsByEmail.get(email);
        if (a == null) {
            a = new Account();
            a.id = s.next("account");
            a.email = email;
            a.createdAt = s.now();
            s.accounts.put(a.id, a);
            s.accountsByEmail.put(email, a);
        }
        a.verified = true;
        // Code sign-in is not held to the session limit (its reply has no way to say so).
        Session n = new Session();
        n.id = UUID.randomUUID().toString();
        n.token = s.token();
        n.account = a;
        n.label = "Email code sign-in";
        n.signedInAt = n.lastSeenAt = s.now();
        s.sessions.put(n.token, n);
        return Reply.ok(new Json().put("token", n.token).put("email", email));
    }

    // ── the account itself (A8, A9) ──

    private static MockResponse me(Store s, Req r) {
        Account a = s.account(r);
        Json body = new Json().put("email", a.email);
        Membership m = a.membership;
        // The membership object appears only when the account has one; the devices list and
        // multi_device_enabled are always present.
        if (m != null) {
            body.put("membership", new Json().put("id", m.id).put("family_name", m.family.name).put("role", m.role)
                    .put("is_minor", m.minor).put("sharing_enabled", m.sharing).put("sharing_requested", m.sharingRequested)
                    .put("organizer_email", m.family.organizer.email));
        }
        JSONArray devices = new JSONArray();
        for (Device d : s.devicesOf(a)) devices.put(Store.deviceJson(d));
        body.put("devices", devices);
        body.put("multi_device_enabled", a.multiDevice);
        return Reply.ok(body);
    }

    private static MockResponse deleteMe(Store s, Req r) {
        Account a = s.account(r);
        // If the password doesn't match, the reply is 400 and nothing is removed.
        if (!s.checkPassword(a, r.body().optString("current_password"))) {
            throw Reply.halt(400, "The password is incorrect.", "wrong_password");
        }
        s.removeAccount(a);
        return Reply.empty(204);
    }

    // ── the account's phones (F9, F10) ──

    private static MockResponse registerDevice(Store s, Req r) {
        Account a = s.account(r);
        String label = r.string("label");
        String platform = r.optString("platform") == null ? "android" : r.optString("platform");
        String installId = r.optString("install_id");
        // A known install_id updates that device in place and replies 200 with installId
        // unchanged. Without an install_id, each call adds a new device and replies 201.
        if (installId != null) {
            for (Device d : s.devicesOf(a)) {
                if (installId.equals(d.installId)) {
                    d.label = label;
                    d.platform = platform;
                    d.lastSeenAt = s.now();
                    return Reply.ok(Store.deviceJson(d));
                }
            }
        }
        Device d = new Device();
        d.id = s.next("device");
        d.account = a;
        d.label = label;
        d.platform = platform;
        d.installId = installId;
        d.createdAt = d.lastSeenAt = s.now();
        s.devices.put(d.id, d);
        return Reply.created(Store.deviceJson(d));
    }

    /**
     * A missing id gives 404 and another account's device gives the not-permitted reply, so both
     * routes that use this share the same checks.
     */
    private static Device ownDevice(Store s, Req r) {
        Account a = s.account(r);
        Device d = s.devices.get(r.id(0));
        if (d == null) throw Reply.notFound();
        if (d.account != a) throw Reply.notPermitted();
        return d;
    }

    private static MockResponse updateDevice(Store s, Req r) {
        Device d = ownDevice(s, r);
        JSONObject b = r.body();
        // Only keys present in the body change the device; an absent key keeps its value.
        if (b.has("alias")) d.alias = r.optString("alias");
        if (b.has("label")) d.label = r.string("label");
        return Reply.ok(Store.deviceJson(d));
    }

    private static MockResponse deleteDevice(Store s, Req r) {
        Device d = ownDevice(s, r);
        // Sessions that recorded this device's id keep it.
        s.devices.remove(d.id);
        return Reply.empty(204);
    }
}
