package org.dalvenex.app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Pure quota arithmetic + validation.
 */
public final class Quota {

    /** Quotas are whole minutes, bounded 1 .. 24h. */
    public static final int MIN_MINUTES = 1;
    public static final int MAX_MINUTES = 24 * 60;

    /** At most this many explicitly-allowed packages. */
    private static final int MAX_ALLOWED = 500;
    /** Hard cap on a single allowed package name length. */
    private static final int MAX_PACKAGE_LENGTH = 256;

    public static final Quota INSTANCE = new Quota();

    private Quota() {}

    /**
     * Effective limit for the day: the base limit plus any override minutes.
     * null == unlimited. Negative overrides are clamped at zero.
     */
    public static Integer effectiveLimit(Integer baseLimitMinutes, int overrideMinutes) {
        if (baseLimitMinutes == null) return null;
        // For example, base 60 with override 15 gives 75, while base 60 with override -10 stays
        // 60.
        return baseLimitMinutes + Math.max(0, overrideMinutes);
    }

    /** True once usage has met/exceeded the (effective) limit. null == unlimited. */
    public static boolean isSpent(Integer limitMinutes, int usedMinutes) {
        // Reaching the limit exactly counts as spent: limit 30, used 30 gives true.
        return limitMinutes != null && usedMinutes >= limitMinutes;
    }

    /** Minutes left before the limit, floored at 0; null when unlimited. */
    public static Integer remainingMinutes(Integer limitMinutes, int usedMinutes) {
        if (limitMinutes == null) return null;
        // Limit 30 with 45 used gives 0, never a negative number.
        return Math.max(0, limitMinutes - usedMinutes);
    }

    /**
     * Validate a base quota update. Returns the failures (empty == valid).
     */
    public static List<QuotaError> validate(Integer limitMinutes, Set<String> allowedPackages) {
        List<QuotaError> errors = new ArrayList<>();
        // A null limit means unlimited and skips the range check.
        if (limitMinutes != null && !(limitMinutes >= MIN_MINUTES && limitMinutes <= MAX_MINUTES)) {
            errors.add(QuotaError.LIMIT_OUT_OF_RANGE);
        }
        if (allowedPackages.size() > MAX_ALLOWED) {
            errors.add(QuotaError.TOO_MANY_ALLOWED);
        }
        boolean anyTooLong = false;
        // Length is counted in code points, not UTF-16 units. The loop stops at the first long
        // name, so this error is reported once at most.
        for (String allowedPackage : allowedPackages) {
            if (allowedPackage.codePointCount(0, allowedPackage.length()) > MAX_PACKAGE_LENGTH) {
                anyTooLong = true;
                break;
            }
        }
        if (anyTooLong) {
            errors.add(QuotaError.ALLOWED_PACKAGE_TOO_LONG);
        }
        return errors;
    }

    /** Validate a single grant request's minutes (1 .. MAX_MINUTES). */
    public final List<QuotaError> validateRequest(int requestedMinutes) {
        if (requestedMinutes >= MIN_MINUTES && requestedMinutes <= MAX_MINUTES) {
            return Collections.emptyList();
        }
        return Collections.singletonList(QuotaError.REQUEST_OUT_OF_RANGE);
    }
}
