// Stand-in for a Sentry session-replay class under its R8 name, of which the app reads one field:
// b, the value AppSortComparator's mode 1 orders by. Sentry is not served here; only that field is
// given (the Sentry pieces come with [11/11]).
package io.sentry.android.replay;

public final class k_2 {
    public final Comparable b;

    public k_2(Comparable b) {
        this.b = b;
    }
}
