// Stand-in for a Sentry rrweb event class under its R8 name, of which the app reads one field: e,
// the value AppSortComparator's mode 2 orders by. Sentry is not served here; only that field is
// given (the Sentry pieces come with [11/11]).
package io.sentry.rrweb;

public final class b_2 {
    public final Comparable e;

    public b_2(Comparable e) {
        this.e = e;
    }
}
