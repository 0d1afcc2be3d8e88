package app.api;

import java.util.Objects;

/**
 * A code request was refused as too many (429); [retryAfter] is the Retry-After header in seconds, if it was one.
 */
public final class RateLimited extends OtpRequestResult {
    public final Integer retryAfter;

    public RateLimited(Integer retryAfter) {
        this.retryAfter = retryAfter;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RateLimited && Objects.equals((((RateLimited) other).retryAfter), retryAfter);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(retryAfter);
    }

    @Override
    public String toString() {
        return "RateLimited(retryAfter=" + retryAfter + ")";
    }
}
