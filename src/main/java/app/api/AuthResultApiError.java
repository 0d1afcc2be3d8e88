/*
 * Carries the server's refusal of a step as an AuthResult holding one ApiError. Equality, hashing
 * and text all derive from that single field.
 */
package app.api;

import java.util.Objects;

/**
 * The server refused the step; [error] carries its detail.
 */
public final class AuthResultApiError extends AuthResult {
    public final ApiError error;

    public AuthResultApiError(ApiError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals tolerates null, so two instances whose errors are both null compare
        // equal.
        return other instanceof AuthResultApiError && Objects.equals((((AuthResultApiError) other).error), error);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(error);
    }

    @Override
    public String toString() {
        return "AuthResultApiError(error=" + error + ")";
    }
}
