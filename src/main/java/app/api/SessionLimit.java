/*
 * ConnectResult outcome carrying an int session limit. Two instances are equal exactly when their
 * limits are equal, and the hash is Integer.hashCode of the limit, which is the limit itself.
 */
package app.api;

public final class SessionLimit extends ConnectResult {
    public final int limit;

    public SessionLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionLimit)) {
            return false;
        }
        SessionLimit that = (SessionLimit) other;
        if (this.limit == that.limit) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.limit);
    }

    @Override
    public final String toString() {
        return C.ComposableFactory.n(new StringBuilder("SessionLimit(limit="), this.limit, ")");
    }
}
