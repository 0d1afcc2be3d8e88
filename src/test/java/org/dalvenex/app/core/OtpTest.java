/*
 * Tests one-time code handling. OtpCode strips typed input down to a six-digit code and checks for
 * completeness, and OtpLink yields a code and purpose only from an https link whose host equals
 * the expected host and whose path is exactly a known one. The link helper fixes the expected host
 * as "app.example".
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class OtpTest {
    private static final OtpCode CODE = OtpCode.INSTANCE;

    private static OtpLink.Payload link(String url) {
        return OtpLink.INSTANCE.payload(url, "app.example");
    }

    @Test
    public void sanitizeKeepsOnlyAsciiDigitsCappedAtSix() {
        // Non-digits are dropped first, then the result is cut to six: "1234567" becomes "123456".
        assertEquals("123456", CODE.sanitize("12-34 567"));
        // '/' and ':' sit just below '0' and just above '9' in ASCII.
        assertEquals("3", CODE.sanitize("\u0661\u06623:/")); // Arabic-Indic digits are dropped
    }

    @Test
    public void completeMeansExactlySixAsciiDigits() {
        assertTrue(CODE.isComplete("012345"));
        // isComplete does not sanitize: five or seven digits, a trailing '/' or ':', or non-ASCII
        // digits all fail.
        for (String s : new String[] {"12345", "1234567", "12345/", "12345:", "\u0661\u0662\u0663\u0664\u0665\u0666"}) {
            assertFalse(s, CODE.isComplete(s));
        }
    }

    @Test
    public void httpsLinkWithMatchingHostAndExactPathGivesCodeAndPurpose() {
        assertEquals(new OtpLink.Payload("123456", OtpLink.Purpose.VERIFY), link("https://app.example/verify#123456"));
        // Scheme and host compare without case.
        assertEquals(new OtpLink.Payload("654321", OtpLink.Purpose.RESET),
                OtpLink.INSTANCE.payload("HTTPS://App.Example/reset#654321", "app.EXAMPLE"));
    }

    @Test
    public void wrongSchemeHostOrPathIsRefused() {
        assertNull(OtpLink.INSTANCE.payload("https://app.example/verify#123456", null));
        // These are, in order: wrong scheme, another host, a host that only starts with the
        // expected one, no scheme or host, an empty host, a space in the host, a trailing slash, a
        // capitalized path, an extra segment, and no path.
        String[] bad = {"http://app.example/verify#123456", "https://evil.example/verify#123456",
                "https://app.example.evil/verify#123456", "/verify#123456", "https:///verify#123456",
                "https://app example/verify#123456", "https://app.example/verify/#123456",
                "https://app.example/Verify#123456", "https://app.example/x/verify#123456", "https://app.example#123456"};
        for (String url : bad) assertNull(url, link(url));
    }

    @Test
    public void onlyCompleteCodeInFragmentIsReturned() {
        // These are: no fragment, five digits, a dash that is not stripped, and a code in the
        // query rather than the fragment.
        String[] bad = {"https://app.example/verify", "https://app.example/verify#12345",
                "https://app.example/verify#12-3456", "https://app.example/verify?123456"};
        for (String url : bad) assertNull(url, link(url));
    }
}
