/*
 * Tests the CMS string overlay store. It parses a content payload from JSON, merges strings into
 * one locale at a time, takes snapshots, and saves and restores every overlay through a versioned
 * JSON cache. All tests share the singleton store, so the reset after each test is what lets every
 * test start with no overlays.
 */
package org.dalvenex.app.core;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class CmsTest {
    /**
     * A process-wide singleton, so anything applied in one test would still be there in the next
     * unless it is reset.
     */
    private static final CmsStringStore S = CmsStringStore.INSTANCE;

    @After
    public void clear() {
        // Without this, overlays from earlier tests would leak into later snapshot and equality
        // checks.
        S.reset();
    }

    /**
     * Swapping every single quote for a double quote lets test JSON be written inline, so no value
     * in it can hold a literal apostrophe.
     */
    private static CmsContentPayload payload(String json) throws Exception {
        return CmsContentPayload.Companion.fromJson(new JSONObject(json.replace('\'', '"')));
    }

    /**
     * An empty key/value list sends null strings rather than an empty map, so apply("de") covers
     * the null case.
     */
    private static boolean apply(String locale, String... kv) {
        Map<String, String> m = kv.length == 0 ? null : map(kv);
        return S.apply(new CmsContentPayload(locale, m));
    }

    /**
     * LinkedHashMap keeps the argument order. An odd number of arguments makes kv[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void payloadKeepsKeyOrderAndTextOfNonStringValues() throws Exception {
        // The key order z, a, m is kept rather than sorted, and the number 5 and the boolean true
        // come back as their text.
        CmsContentPayload p = payload("{'locale':'de','strings':{'z':'Zett','a':5,'m':true}}");
        assertEquals("de", p.getLocale());
        assertEquals("{z=Zett, a=5, m=true}", p.getStrings().toString());
        // An empty locale and a strings field that is not an object both parse to null.
        assertEquals(new CmsContentPayload(null, null), payload("{'locale':'','strings':'x'}"));
        assertEquals(Collections.emptyMap(), payload("{'strings':{}}").getStrings());
    }

    @Test
    public void applyMergesIntoOneLocaleOnly() {
        assertTrue(apply("de", "a", "A1", "b", "B1"));
        assertTrue(apply("fr", "a", "Fa"));
        assertTrue(apply("de", "b", "B2", "c", "C2"));
        // The second "de" apply changed b and added c but kept a, so it merges rather than
        // replaces, and "fr" is untouched.
        assertEquals(map("a", "A1", "b", "B2", "c", "C2"), S.snapshot().get("de"));
        assertEquals("Fa", S.valueFor("a", "fr"));
        assertNull(S.valueFor("b", "fr"));
        assertNull(S.valueFor("a", "it"));
    }

    @Test
    public void applyWithoutLocaleOrStringsChangesNothing() {
        apply("de", "a", "A");
        assertFalse(apply(null, "a", "X"));
        assertFalse(apply("de"));
        // An empty map is treated like null: false, with nothing stored.
        assertFalse(S.apply(new CmsContentPayload("it", Collections.emptyMap())));
        assertEquals(singletonMap("de", map("a", "A")), S.snapshot());
    }

    @Test
    public void snapshotIsNotChangedByLaterWrites() {
        apply("de", "a", "A");
        Map<String, Map<String, String>> snap = S.snapshot();
        apply("de", "a", "B");
        apply("fr", "a", "C");
        // Neither a changed value in an existing locale nor a new locale shows up in the earlier
        // snapshot.
        assertEquals(singletonMap("de", map("a", "A")), snap);
    }

    @Test
    public void cacheRoundTripReplacesAllOverlays() throws Exception {
        apply("de", "a", "A", "b", "B");
        apply("fr", "a", "Fa");
        String cache = S.cacheJson();
        JSONObject root = new JSONObject(cache);
        assertEquals(1, root.getInt("v"));
        assertEquals("B", root.getJSONObject("locales").getJSONObject("de").getString("b"));
        Map<String, Map<String, String>> saved = S.snapshot();
        S.reset();
        // This extra "it" overlay must be gone after loading, which shows that a load replaces the
        // current overlays instead of merging with them.
        apply("it", "x", "X");
        assertTrue(S.loadCached(cache));
        assertEquals(saved, S.snapshot());
        // The number 3 is stored as the string "3".
        assertTrue(S.loadCached("{\"v\":1,\"locales\":{\"de\":{\"n\":3}}}"));
        assertEquals(singletonMap("de", map("n", "3")), S.snapshot());
    }

    @Test
    public void badCacheIsRefusedAndKeepsCurrentOverlays() {
        apply("de", "a", "A");
        // These cases are, in order: not JSON, no v, v of 2, no locales, locales as an array, and
        // one locale that is not an object. The last one also has a valid "fr" entry, yet the
        // whole cache is refused.
        String[] bad = {"not json", "{'locales':{}}", "{'v':2,'locales':{}}", "{'v':1}", "{'v':1,'locales':[]}",
                "{'v':1,'locales':{'fr':{'a':'x'},'de':'oops'}}"};
        for (String json : bad) {
            // The JSON is passed as the assertion message so a failure names its case.
            assertFalse(json, S.loadCached(json.replace('\'', '"')));
            assertEquals(singletonMap("de", map("a", "A")), S.snapshot());
        }
    }
}
