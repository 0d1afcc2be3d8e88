/*
 * A RequestState that carries the text of the server's error answer. Equality, hash and toString
 * all follow the single details field.
 */
package app.api;

import java.util.Objects;

/**
 * The server answered with an error; [details] is what it said.
 */
public final class RequestFailureWithDetails extends RequestState {
    public final String details;

    public RequestFailureWithDetails(String details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestFailureWithDetails && Objects.equals((((RequestFailureWithDetails) other).details), details);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for null details, which fits equals treating two null details
        // as equal.
        return Objects.hashCode(details);
    }

    @Override
    public String toString() {
        return "RequestFailureWithDetails(details=" + details + ")";
    }
}
