/*
 * Checks how policy JSON is turned into typed values. PolicyDocument.parse yields a document, or
 * null on any rule it breaks. PolicyEnvelope.parse adds a version and keeps the raw body.
 * PolicySyncClassifier maps a response status, body and ETag to a SyncOutcome. Test JSON is
 * written with single quotes, and the parse helpers swap them for double quotes, so test values
 * can't hold an apostrophe. Every bad input here must come back as null rather than throw, and the
 * assertNull loops depend on that.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class PolicyTest {
    /**
     * The smallest accepted document: both required keys present and empty.
     */
    private static final String MIN = "{\"schedules\":[],\"app_rules\":{}}";
    /**
     * Wraps MIN as version 3. It already uses double quotes, so envelope tests pass it without any
     * quote swapping.
     */
    private static final String ENV = "{\"version\":3,\"document\":" + MIN + "}";

    private static PolicyDocument parse(String raw) {
        // Swaps every single quote in the text, keys and values alike, before parsing.
        return PolicyDocument.Companion.parse(raw.replace('\'', '"'));
    }

    /**
     * Places the extra top-level pairs after the two required keys, so each test varies one
     * optional field.
     */
    private static PolicyDocument top(String extra) {
        return parse("{'schedules':[],'app_rules':{}," + extra + "}");
    }

    private static PolicyDocument android(String body) {
        // The body lands inside app_rules.android, so tests reach the Android list rules directly.
        return parse("{'schedules':[],'app_rules':{'android':{" + body + "}}}");
    }

    private static String strings(int n, String value) {
        // Builds a JSON array of n equal single-quoted strings; strings(2, "a.b") gives
        // ['a.b','a.b'].
        return "[" + String.join(",", Collections.nCopies(n, "'" + value + "'")) + "]";
    }

    private static PolicyEnvelope envelope(String raw) {
        // Unlike parse, this does no quote swapping, so callers must pass real JSON.
        return PolicyEnvelope.Companion.parse(raw);
    }

    @Test
    public void minimalDocumentHasEmptyRulesAndNoLimits() {
        // Constructor order, matched against the full-document test: schedules, blocked packages,
        // daily limit, allowed packages, blocked domains, max volume. Absent limits are null, not
        // zero.
        assertEquals(new PolicyDocument(Collections.emptyList(), Collections.emptySet(), null,
                Collections.emptySet(), Collections.emptySet(), null), parse(MIN));
    }

    @Test
    public void fullDocumentIsRead() {
        // The ios section is accepted but adds nothing to the result. The repeated a.b in
        // blocked_packages collapses into one set entry.
        PolicyDocument d = parse("{'schedules':[],'daily_limit_minutes':90,'max_volume':0,'app_rules':{"
                + "'ios':{'payload':'x','display_names':[]},'android':{'blocked_packages':['a.b','a.b','c.d'],"
                + "'allowed_packages':['e.f'],'blocked_domains':['x.com']}}}");
        // A max_volume of 0 is kept as 0, which is not the same as an absent (null) volume.
        assertEquals(new PolicyDocument(Collections.emptyList(), new HashSet<>(Arrays.asList("a.b", "c.d")), 90,
                Collections.singleton("e.f"), Collections.singleton("x.com"), 0), d);
    }

    @Test
    public void unknownOrMissingKeysAtAnyLevelReject() {
        // In order: an unknown top key, missing app_rules, missing schedules, an unknown platform,
        // an unknown ios key, an unknown android key, non-JSON text and an array root.
        String[] bad = {"{'schedules':[],'app_rules':{},'extra':1}", "{'schedules':[]}", "{'app_rules':{}}",
                "{'schedules':[],'app_rules':{'web':{}}}", "{'schedules':[],'app_rules':{'ios':{'apps':[]}}}",
                "{'schedules':[],'app_rules':{'android':{'blocked_apps':[]}}}", "not json", "[]"};
        for (String raw : bad) assertNull(raw, parse(raw));
    }

    @Test
    public void dailyLimitIsIntegerOneTo1440AndVolumeZeroTo100() {
        assertEquals(Integer.valueOf(1), top("'daily_limit_minutes':1").getDailyLimitMinutes());
        assertEquals(Integer.valueOf(1440), top("'daily_limit_minutes':1440").getDailyLimitMinutes());
        assertEquals(Integer.valueOf(100), top("'max_volume':100").getMaxVolume());
        // 0 and 1441 fall just outside the range. 30.5 is fractional, '30' is a string, and an
        // explicit null is not treated as absent. Each of these rejects the whole document.
        for (String v : new String[] {"0", "1441", "30.5", "'30'", "null"}) {
            assertNull(v, top("'daily_limit_minutes':" + v));
        }
        // 50.0 is rejected even though its value is whole, so a number written with a decimal
        // point does not count as an integer.
        for (String v : new String[] {"-1", "101", "'5'", "50.0"}) assertNull(v, top("'max_volume':" + v));
    }

    @Test
    public void androidListsMustBeStringArraysCappedInCountAndCodePoints() {
        assertNull(android("'blocked_packages':'a.b'"));
        assertNull(android("'allowed_packages':['a.b',5]"));
        assertNull(android("'blocked_domains':{}"));
        // 500 raw entries are allowed even when they collapse; 501 are not.
        assertEquals(1, android("'blocked_packages':" + strings(500, "a.b")).getBlockedPackages().size());
        assertNull(android("'allowed_packages':" + strings(501, "a.b")));
        // The length cap is in code points. This surrogate pair is one code point in two UTF-16
        // units, so 256 of them (512 chars) pass, while 257 ASCII chars fail. Domains are capped
        // at 253.
        assertNotNull(android("'allowed_packages':['" + "\uD83D\uDE00".repeat(256) + "']"));
        assertNull(android("'blocked_packages':['" + "p".repeat(257) + "']"));
        assertNotNull(android("'blocked_domains':['" + "d".repeat(253) + "']"));
        assertNull(android("'blocked_domains':['" + "d".repeat(254) + "']"));
    }

    @Test
    public void documentCapCountsUtf8Bytes() {
        // Pads MIN with spaces to exactly 32,768 chars. All of it is ASCII, so that is also 32,768
        // bytes, and the whitespace counts toward the cap here. The leading space on the next line
        // makes 32,769 and is rejected.
        String exact = MIN.substring(0, MIN.length() - 1) + " ".repeat(32_768 - MIN.length()) + "}";
        assertNotNull(parse(exact));
        assertNull(parse(" " + exact));
        // About 20,000 chars, but 40,000 bytes.
        assertNull(android("'blocked_packages':" + strings(100, "é".repeat(200))));
        // The same shape in ASCII, at about 20,000 bytes, stays under the cap.
        assertNotNull(android("'blocked_packages':" + strings(100, "e".repeat(200))));
    }

    @Test
    public void envelopeKeepsVersionDocumentAndRawBody() {
        // The raw body is the exact input string, kept next to the parsed version and document.
        assertEquals(new PolicyEnvelope(3, parse(MIN), ENV), envelope(ENV));
    }

    @Test
    public void envelopeNeedsExactKeysPositiveIntVersionAndValidDocument() {
        // Covers a missing document, a missing version, an extra key, version 0, a string version,
        // a decimal version, a version beyond the int range, a string where the document should
        // be, and an invalid inner document.
        String[] bad = {"{'version':1}", "{'document':MIN}", "{'version':1,'document':MIN,'etag':'x'}",
                "{'version':0,'document':MIN}", "{'version':'1','document':MIN}", "{'version':1.0,'document':MIN}",
                "{'version':99999999999,'document':MIN}", "{'version':1,'document':'MIN'}",
                "{'version':1,'document':{'schedules':[]}}", "[]", ""};
        for (String raw : bad) {
            // The order of replacements matters. The quoted 'MIN' first becomes the string "x".
            // The bare MIN then becomes the real document, whose own double quotes survive the
            // final quote swap.
            assertNull(raw, envelope(raw.replace("'MIN'", "'x'").replace("MIN", MIN).replace('\'', '"')));
        }
    }

    @Test
    public void envelopeCapAppliesToRawTextAndDocumentCapToReserializedForm() {
        // 33,000 bytes, mostly whitespace inside the document, which is re-serialized compactly
        // before its own 32,768-byte cap is checked.
        String head = "{\"version\":1,\"document\":{\"schedules\":[],", tail = "\"app_rules\":{}}}";
        String padded = head + " ".repeat(33_000 - head.length() - tail.length()) + tail;
        // The raw body keeps all the padding, even though the document cap is measured on the
        // compact form.
        assertEquals(padded, envelope(padded).getRawBody());
        // The envelope cap is 33,792 bytes of raw text. Here exact is padded to that length, and
        // one more leading space rejects it.
        String exact = ENV.substring(0, ENV.length() - 1) + " ".repeat(33_792 - ENV.length()) + "}";
        assertNotNull(envelope(exact));
        assertNull(envelope(" " + exact));
    }

    @Test
    public void syncStatusesAreClassified() {
        PolicySyncClassifier c = PolicySyncClassifier.INSTANCE;
        // A 200 with a valid envelope is applied. The ETag is passed on as received, quotes
        // included, or as null when none came.
        assertEquals(new SyncOutcome.Apply(envelope(ENV), "\"e1\""), c.classify(200, ENV, "\"e1\""));
        assertEquals(new SyncOutcome.Apply(envelope(ENV), null), c.classify(200, ENV, null));
        // A 200 whose body fails envelope parsing is Rejected, not retried as a transport problem.
        assertSame(SyncOutcome.Rejected.INSTANCE, c.classify(200, "{}", "\"e1\""));
        // A 304 is NotModified whatever body came with it. A 401 means Unpaired.
        assertSame(SyncOutcome.NotModified.INSTANCE, c.classify(304, ENV, "\"e1\""));
        assertSame(SyncOutcome.Unpaired.INSTANCE, c.classify(401, ENV, null));
        // Any other status, including other 2xx codes, changes nothing.
        for (int status : new int[] {201, 204, 403, 500}) {
            assertSame(SyncOutcome.TransportNoop.INSTANCE, c.classify(status, ENV, null));
        }
    }
}
