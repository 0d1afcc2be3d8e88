package app.api;

import java.util.Objects;

/**
 * A step failed with a message made already (a field error, a rate limit): shown as it is.
 */
public final class AuthResultMessage extends AuthResult {
    public final String message;

    public AuthResultMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AuthResultMessage && Objects.equals((((AuthResultMessage) other).message), message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return "AuthResultMessage(message=" + message + ")";
    }
}
