/*
 * Checks WebFilterValidator's rules for blocked-domain lists: which single names pass
 * isValidDomain, and what validate reports for a whole list. validate returns a list of error
 * kinds, each at most once, rather than one entry per bad domain.
 */
package org.dalvenex.app.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WebFilterValidatorTest {
    private static final WebFilterValidator V = WebFilterValidator.INSTANCE;

    @Test
    public void plainMultiLabelHostnamesAreValid() {
        // Mixed case, inner hyphens, punycode labels and all-digit labels pass, as long as the
        // name has at least two labels.
        for (String d : new String[] {"example.com", "a-b.Example.co", "xn--p1ai.xn--p1ai", "1.2", "a.b.c.d"}) {
            assertTrue(d, V.isValidDomain(d));
        }
    }

    @Test
    public void schemesPortsPathsWildcardsAndBadLabelsAreInvalid() {
        String[] bad = {"", "com", "-a.com", "a-.com", "a.com.", ".a.com", "a..com", "*.a.com",
                "https://a.com", "a.com:80", "a.com/x", " a.com", "a.com ", "ex ample.com", "a_b.com",
                "exämple.com", "a.com\n"};
        for (String d : bad) {
            assertFalse(d, V.isValidDomain(d));
        }
    }

    @Test
    public void wholeNameIsCappedAt253() {
        // 249 letters plus ".com" make 253 characters, which is accepted; the extra "b" makes 254,
        // which is rejected.
        String base = "a".repeat(249) + ".com";
        assertTrue(V.isValidDomain(base));
        assertFalse(V.isValidDomain("b" + base));
    }

    @Test
    public void validateReportsTooManyCountingDuplicates() {
        // Duplicates count toward the limit: 500 copies pass and 501 do not.
        assertEquals(Collections.emptyList(), V.validate(Collections.nCopies(500, "a.com")));
        assertEquals(Collections.singletonList(WebFilterError.TOO_MANY_DOMAINS),
                V.validate(Collections.nCopies(501, "a.com")));
        assertEquals(Collections.emptyList(), V.validate(Collections.emptyList()));
    }

    @Test
    public void validateReportsInvalidOnceAlongsideTooMany() {
        assertEquals(Collections.singletonList(WebFilterError.DOMAIN_INVALID),
                V.validate(Arrays.asList("a.com", "com", "*.b.com")));
        List<String> many = new ArrayList<>(Collections.nCopies(501, "a.com"));
        many.add("bad");
        // With 502 entries and one bad name, both kinds are reported, and too-many comes first.
        assertEquals(Arrays.asList(WebFilterError.TOO_MANY_DOMAINS, WebFilterError.DOMAIN_INVALID),
                V.validate(many));
    }
}
