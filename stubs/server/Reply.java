// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file builds the answers: JSON bodies, empty answers and error bodies.
package server;

import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;

final class Reply {
    private Reply() {}

    /** A JSON answer; body is a JSONObject or JSONArray. */
    static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    static MockResponse ok(JSONObject body) {
        return json(200, body);
    }

    static MockResponse created(JSONObject body) {
        return json(201, body);
    }

    /** An answer without a body (204, 304…). */
    static MockResponse empty(int status) {
        return new MockResponse().setResponseCode(status);
    }

    /** The error convention the app reads: {"detail": …, "code": …}; code may be null. */
    static MockResponse error(int status, String detail, String code) {
        Json body = new Json().put("detail", detail);
        if (code != null) body.put("code", code);
        return json(status, body);
    }

    /** Thrown from anywhere inside a route to answer at once. */
    static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient MockResponse response;

        Halt(MockResponse response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    static Halt halt(int status, String detail, String code) {
        return new Halt(error(status, detail, code));
    }

    /** 400 with a field error list, e.g. {"email":["Enter a valid email address."]}. */
    static Halt field(String name, String message) {
        return new Halt(json(400, new Json().put(name, new JSONArray().put(message))));
    }

    static Halt notFound() {
        return halt(404, "Not found.", null);
    }

    static Halt notPermitted() {
        return halt(403, "You do not have permission to perform this action.", "not_permitted");
    }

    static Halt tooMany(long retryAfterSeconds) {
        return new Halt(error(429, "Request was throttled. Expected available in " + retryAfterSeconds + " seconds.", "throttled")
                .setHeader("Retry-After", String.valueOf(retryAfterSeconds)));
    }
}
