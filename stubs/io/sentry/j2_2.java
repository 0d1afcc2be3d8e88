// Stand-in for io.sentry.SentryLevel under the shortened name the code uses; each level hands on
// to the served enum's.
package io.sentry;

public final class j2_2 {
    public static final j2_2 ERROR = new j2_2(SentryLevel.ERROR);

    public final SentryLevel level;

    private j2_2(SentryLevel level) {
        this.level = level;
    }
}
