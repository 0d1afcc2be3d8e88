/*
 * A RequestState that carries a message saying why no reply arrived. Equality, hash and text
 * follow that message alone.
 */
package app.api;

import java.util.Objects;

/**
 * No reply arrived; [message] says why.
 */
public final class RequestFailureWithMessage extends RequestState {
    public final String message;

    public RequestFailureWithMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        // Two states with null messages are equal; a null message and one that is set are not.
        return other instanceof RequestFailureWithMessage && Objects.equals((((RequestFailureWithMessage) other).message), message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return "RequestFailureWithMessage(message=" + message + ")";
    }
}
