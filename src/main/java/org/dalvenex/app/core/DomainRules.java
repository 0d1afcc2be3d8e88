/*
 * Decides whether a host falls under a set of blocked domains, comparing in lowercase with dots
 * trimmed from host and rules alike.
 */
package org.dalvenex.app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import text.RetryAfterParser;
import text.StringUtils;

public final class DomainRules {
    public static final DomainRules INSTANCE = new DomainRules();

    private DomainRules() {
    }

    /** True when the host equals a blocked domain or is one of its subdomains. */
    public final boolean isBlocked(String host, Set<String> blocked) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(blocked, "blocked");
        // An empty set blocks nothing and skips the normalization.
        if (!blocked.isEmpty()) {
            String lowerCase = host.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            String normalizedHost = StringUtils.trim(lowerCase, '.');
            Iterable<String> iterable = blocked;
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator<String> it = iterable.iterator();
                while (it.hasNext()) {
                    String lowerCase2 = it.next().toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                    String rule = StringUtils.trim(lowerCase2, '.');
                    // A rule matches itself or any subdomain. "example.com" blocks "example.com"
                    // and "ads.example.com" but not "badexample.com", because the suffix must
                    // include the leading dot. A rule that is empty after trimming is skipped and
                    // blocks nothing.
                    if (rule.length() != 0 && (Intrinsics.areEqual(normalizedHost, rule) || RetryAfterParser.endsWith(normalizedHost, '.' + rule))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
