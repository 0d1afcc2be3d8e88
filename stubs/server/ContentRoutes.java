// Part of the stand-in for the app's backend, which can't be had here: a small in-memory server
// (see StandInServer). This file serves the app-version check and the CMS strings
// (GET /api/content/<anything>/?locale=xx on any host name).
package server;

import java.util.Map;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONObject;

final class ContentRoutes {
    private ContentRoutes() {}

    static final String MIN_SUPPORTED = "1.0.0";
    static final String CURRENT = "1.0.2";
    static final String DOWNLOAD_URL = "https://app.example/download";

    static MockResponse handle(Store s, Req r) {
        if (r.is("GET", "/api/version-check")) return versionCheck(s, r);
        if (r.path.startsWith("/api/content/") && r.path.length() > "/api/content/".length()) {
            r.pathMatched = true;
            if (r.method.equals("GET")) return cms(s, r);
        }
        return null;
    }

    private static MockResponse versionCheck(Store s, Req r) {
        String version = r.query("version");
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) throw Reply.field("version", "Expected a version such as 1.0.2.");
        return Reply.ok(new Json().put("platform", r.query("platform") == null ? "android" : r.query("platform"))
                .put("min_supported_version", s.minSupportedVersion).put("current_version", CURRENT)
                .put("supported", compare(version, s.minSupportedVersion) >= 0).put("update_available", compare(version, CURRENT) < 0)
                .put("download_url", DOWNLOAD_URL));
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** {"locale":"en","strings":{…}}; a locale with no strings is 404, which the app skips. */
    private static MockResponse cms(Store s, Req r) {
        String locale = r.query("locale");
        if (locale == null || locale.isEmpty()) throw Reply.field("locale", "This field is required.");
        Map<String, String> strings = s.cms.get(locale);
        if (strings == null || strings.isEmpty()) throw Reply.notFound();
        return Reply.ok(new Json().put("locale", locale).put("strings", new JSONObject(strings)));
    }
}
