package app.api;

import java.util.Objects;

/**
 * Too many requests (429): [count] is the wait in seconds the server gave.
 */
public final class RequestLimited extends RequestState {
    public final int count;

    public RequestLimited(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestLimited && Objects.equals((((RequestLimited) other).count), count);
    }

    @Override
    public int hashCode() {
        return count;
    }

    @Override
    public String toString() {
        return "RequestLimited(count=" + count + ")";
    }
}
