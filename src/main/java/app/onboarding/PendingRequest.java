/*
 * Immutable value holding a requested number of minutes, with equality, hashing and text form
 * based only on that number.
 */
package app.onboarding;

public final class PendingRequest implements Tagged {
    public final int requestedMinutes;

    public PendingRequest(int requestedMinutes) {
        this.requestedMinutes = requestedMinutes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingRequest)) {
            return false;
        }
        PendingRequest other = (PendingRequest) o;
        // Equality compares only requestedMinutes: two instances built with 30 are equal and hash
        // alike.
        return requestedMinutes == other.requestedMinutes;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(requestedMinutes);
    }

    @Override
    public final String toString() {
        // A value of 30 renders as Pending(requestedMinutes=30).
        return C.p_2.n(new StringBuilder("Pending(requestedMinutes="), requestedMinutes, ")");
    }
}
