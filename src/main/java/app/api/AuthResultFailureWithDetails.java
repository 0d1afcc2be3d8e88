/*
 * Carries the server's error answer as an AuthResult holding its details string. equals, hashCode
 * and toString all derive from that one field, so equal details mean equal results.
 */
package app.api;

import java.util.Objects;

/**
 * The server answered with an error; [details] is what it said.
 */
public final class AuthResultFailureWithDetails extends AuthResult {
    public final String details;

    public AuthResultFailureWithDetails(String details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AuthResultFailureWithDetails && Objects.equals((((AuthResultFailureWithDetails) other).details), details);
    }

    @Override
    public int hashCode() {
        // Null details hash to 0 through Objects.hashCode.
        return Objects.hashCode(details);
    }

    @Override
    public String toString() {
        return "AuthResultFailureWithDetails(details=" + details + ")";
    }
}
