// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file wraps one request: method, path segments, query, headers, JSON body,
// the body's bytes, and the typed reads of body fields that answer 400 when a field has the wrong type.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONObject;

final class Req {
    final String method;
    /** The path without query and without a trailing slash ("/" stays "/"). */
    final String path;
    final String rawBody;
    private final RecordedRequest raw;
    private final String[] segments;
    private final Map<String, String> query = new HashMap<>();
    private final List<String> params = new ArrayList<>();
    private Object json;
    /** Set once any route pattern matched the path, whatever the method (→ 405 instead of 404). */
    boolean pathMatched;

    Req(RecordedRequest raw) {
        this.raw = raw;
        this.method = raw.getMethod() == null ? "" : raw.getMethod();
        String target = raw.getPath() == null ? "/" : raw.getPath();
        int q = target.indexOf('?');
        String p = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        this.path = p;
        this.segments = p.split("/");
        this.rawBody = raw.getBody().clone().readUtf8();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** True when method and path match; '*' in the pattern matches one segment and is captured. */
    boolean is(String m, String pattern) {
        String[] p = pattern.split("/");
        if (p.length != segments.length) return false;
        List<String> found = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) found.add(decode(segments[i]));
            else if (!p[i].equals(segments[i])) return false;
        }
        pathMatched = true;
        if (!method.equalsIgnoreCase(m)) return false;
        params.clear();
        params.addAll(found);
        return true;
    }

    String param(int i) {
        return params.get(i);
    }

    /** The i-th captured segment as an id; a non-number is an unknown object (404). */
    int id(int i) {
        try {
            return Integer.parseInt(params.get(i));
        } catch (NumberFormatException e) {
            throw Reply.notFound();
        }
    }

    String query(String name) {
        return query.get(name);
    }

    boolean hasQuery(String name) {
        return query.containsKey(name);
    }

    String header(String name) {
        return raw.getHeader(name);
    }

    /** The body's bytes as sent (rawBody is its UTF-8 reading; uploads need the bytes). */
    byte[] bodyBytes() {
        return raw.getBody().clone().readByteArray();
    }

    /** The body as a JSON object; an empty body reads as {}. Anything else unreadable is a 400. */
    JSONObject body() {
        Object v = parsed();
        if (v instanceof JSONObject) return (JSONObject) v;
        throw Reply.halt(400, "JSON parse error - expected an object.", "parse_error");
    }

    /** The parsed body: a JSONObject, a JSONArray, or an empty object for an empty body. */
    Object parsed() {
        if (json == null) {
            String text = rawBody.trim();
            try {
                if (text.isEmpty()) json = new JSONObject();
                else if (text.startsWith("[")) json = new JSONArray(text);
                else json = new JSONObject(text);
            } catch (Exception e) {
                throw Reply.halt(400, "JSON parse error - " + e.getMessage(), "parse_error");
            }
        }
        return json;
    }

    // ── typed field reads (from the body object) ──

    /** A required string, trimmed; missing or blank → 400 {name:["This field is required."]}. */
    String string(String name) {
        String s = optString(name);
        if (s == null || s.isEmpty()) throw Reply.field(name, "This field is required.");
        return s;
    }

    /** An optional string, trimmed; absent or JSON null → null; a non-string → 400. */
    String optString(String name) {
        Object v = body().opt(name);
        if (v == null || v == JSONObject.NULL) return null;
        if (!(v instanceof String)) throw Reply.field(name, "Not a valid string.");
        return ((String) v).trim();
    }

    boolean bool(String name) {
        Boolean b = optBool(name);
        if (b == null) throw Reply.field(name, "This field is required.");
        return b;
    }

    Boolean optBool(String name) {
        Object v = body().opt(name);
        if (v == null || v == JSONObject.NULL) return null;
        if (!(v instanceof Boolean)) throw Reply.field(name, "Must be a valid boolean.");
        return (Boolean) v;
    }

    int integer(String name) {
        Integer i = optInt(name);
        if (i == null) throw Reply.field(name, "This field is required.");
        return i;
    }

    Integer optInt(String name) {
        Object v = body().opt(name);
        if (v == null || v == JSONObject.NULL) return null;
        Integer i = asInt(v);
        if (i == null) throw Reply.field(name, "A valid integer is required.");
        return i;
    }

    /** A JSON integer (not a float, not a string), or null. */
    static Integer asInt(Object v) {
        if (v instanceof Integer) return (Integer) v;
        if (v instanceof Long && (Long) v == ((Long) v).intValue()) return ((Long) v).intValue();
        return null;
    }

    /** A JSON number as a double, or null. */
    static Double asDouble(Object v) {
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return Double.isFinite(d) ? d : null;
        }
        return null;
    }
}
