/*
 * Holds server-supplied string overrides per locale in one map of locale to key/value maps. apply
 * merges a payload into a single locale, and valueFor reads one key. cacheJson and loadCached
 * round-trip the whole map through versioned JSON, and reset empties it. Every write swaps the map
 * reference under the lock.
 */
package org.dalvenex.app.core;

import collections.EmptyMap;
import collections.ListUtils2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import tuples.Pair;

/**
 * Per-locale string overrides. Writers replace the whole overlay map under
 * {@code lock}; readers see the volatile reference.
 */
public final class CmsStringStore {
    /**
     * loadCached rejects any cache whose "v" differs from this value, including a cache with no
     * "v" at all, since optInt then yields 0.
     */
    private static final int CACHE_SCHEMA_VERSION = 1;
    private static final Object lock = new Object();
    public static final CmsStringStore INSTANCE = new CmsStringStore();

    private static volatile Map<String, ? extends Map<String, String>> overlays = EmptyMap.INSTANCE;

    private CmsStringStore() {
    }

    /**
     * Returns false and changes nothing when the locale or strings are missing or the strings are
     * empty. Otherwise new keys override old ones and untouched keys stay: {a:1,b:2} plus {b:3}
     * gives {a:1,b:3}.
     */
    public final boolean apply(CmsContentPayload payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        String locale = payload.getLocale();
        if (locale == null) {
            return false;
        }
        Map<String, String> strings = payload.getStrings();
        if (strings == null) {
            return false;
        }
        if (strings.isEmpty()) {
            return false;
        }
        // Reading, merging and reassigning happen inside one lock. Two concurrent applies for
        // different locales therefore both survive, instead of one overwriting the other's
        // reference.
        synchronized (lock) {
            Map currentOverlays = overlays;
            Map<String, String> map = (Map) currentOverlays.get(locale);
            if (map == null) {
                map = EmptyMap.INSTANCE;
            }
            LinkedHashMap merged = new LinkedHashMap(map);
            merged.putAll(strings);
            Map result = ListUtils2.plus(currentOverlays, new Pair(locale, merged));
            overlays = result;
        }
        return true;
    }

    /**
     * Produces {"v":1,"locales":{locale:{key:value}}}, the shape loadCached reads back.
     */
    public final String cacheJson() {
        try {
            JSONObject root = new JSONObject();
            root.put("v", CACHE_SCHEMA_VERSION);
            JSONObject localesJson = new JSONObject();
            synchronized (lock) {
                for (Map.Entry entry : overlays.entrySet()) {
                    String key = (String) entry.getKey();
                    Map map = (Map) entry.getValue();
                    JSONObject stringsJson = new JSONObject();

                    for (Map.Entry entry1 : (Set<Map.Entry>) map.entrySet()) {
                        stringsJson.put((String) entry1.getKey(), (String) entry1.getValue());
                    }
                    JSONObject localeJson = stringsJson;
                    localesJson.put(key, localeJson);
                }
            }
            JSONObject json = root.put("locales", localesJson);
            Intrinsics.checkNotNullExpressionValue(json, "put(...)");
            String text = json.toString();
            Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            return text;
        } catch (Throwable th) {
            // JSONObject.put declares the checked JSONException, which is rethrown here unchanged.
            throw rethrow(th);
        }
    }

    /**
     * On success the whole map is replaced, not merged. The swap happens only after every locale
     * has parsed, so malformed input returns false and leaves the current overrides untouched.
     */
    public final boolean loadCached(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("v", 0) == CACHE_SCHEMA_VERSION) {
                JSONObject localesJson = root.optJSONObject("locales");
                if (localesJson != null) {
                    LinkedHashMap locales = new LinkedHashMap();
                    Iterator<String> keys = localesJson.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                    while (keys.hasNext()) {
                        String locale = keys.next();
                        JSONObject stringsJson = localesJson.getJSONObject(locale);
                        LinkedHashMap strings = new LinkedHashMap();
                        Iterator<String> stringKeys = stringsJson.keys();
                        Intrinsics.checkNotNullExpressionValue(stringKeys, "keys(...)");
                        while (stringKeys.hasNext()) {
                            String key = stringKeys.next();
                            strings.put(key, stringsJson.optString(key));
                        }
                        locales.put(locale, ListUtils2.toMap(strings));
                    }
                    synchronized (lock) {
                        overlays = ListUtils2.toMap(locales);
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    public final void reset() {
        synchronized (lock) {
            overlays = EmptyMap.INSTANCE;
        }
    }

    public final Map<String, Map<String, String>> snapshot() {
        Map current;
        synchronized (lock) {
            current = overlays;
        }
        return current;
    }

    /**
     * Reads without the lock, relying on the volatile reference. It returns null when the locale
     * or key is absent, with no fallback to another locale.
     */
    public final String valueFor(String key, String locale) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Map<String, String> map = (Map) overlays.get(locale);
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable escapes undeclared. The RuntimeException
        // return type lets callers write "throw rethrow(th)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
