package org.dalvenex.app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Pure web-filter domain validation: accepts plain hostnames only.
 */
public final class WebFilterValidator {

    public static final int MAX_DOMAINS = 500;
    /**
     * Maximum length of a whole domain name, in code points.
     */
    public static final int MAX_DOMAIN_LENGTH = 253;

    public static final WebFilterValidator INSTANCE = new WebFilterValidator();

    // Each label is alphanum/hyphen with an alnum at both ends, and at
    // least two labels so a bare TLD ("com") is rejected. The lookahead
    // caps the total length at 253.
    private static final Pattern DOMAIN_RE = Pattern.compile(
            "^(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)+$");

    private WebFilterValidator() {}

    /**
     * Whether a (canonicalised) domain is a valid bare hostname. Returns false for
     * blank input, for inputs carrying a scheme / port / path / wildcard, and for
     * labels with bad shapes.
     */
    public static boolean isValidDomain(String domain) {
        // The regex accepts ASCII letters of either case only, so any non-ASCII input fails. For
        // example, "example.com" passes, while "com", "-a.com", "a.com." and "*.a.com" fail.
        return domain.codePointCount(0, domain.length()) <= MAX_DOMAIN_LENGTH && DOMAIN_RE.matcher(domain).matches();
    }

    /** Validate a whole set. Returns the failures (empty == valid). */
    public static List<WebFilterError> validate(List<String> domains) {
        List<WebFilterError> errors = new ArrayList<>();
        // The size check counts list entries, so duplicates count toward the limit.
        if (domains.size() > MAX_DOMAINS) {
            errors.add(WebFilterError.TOO_MANY_DOMAINS);
        }
        boolean anyInvalid = false;
        // The loop stops at the first bad entry, so DOMAIN_INVALID appears once at most.
        for (String d : domains) {
            if (!isValidDomain(d)) {
                anyInvalid = true;
                break;
            }
        }
        if (anyInvalid) {
            errors.add(WebFilterError.DOMAIN_INVALID);
        }
        return errors;
    }
}
