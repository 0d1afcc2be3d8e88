/*
 * Carries a failed step with no reply as an AuthResult holding a message string. Equality and
 * hashing follow that one field, so two failures with one message match.
 */
package app.api;

import java.util.Objects;

/**
 * No reply arrived; [message] says why.
 */
public final class AuthResultFailureWithMessage extends AuthResult {
    public final String message;

    public AuthResultFailureWithMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for a null argument, so equals(null) returns false.
        return other instanceof AuthResultFailureWithMessage && Objects.equals((((AuthResultFailureWithMessage) other).message), message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return "AuthResultFailureWithMessage(message=" + message + ")";
    }
}
