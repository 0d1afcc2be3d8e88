/*
 * A RequestState that carries the server's refusal as an ApiError. Equality, hash and text all
 * follow that one field, so two instances holding equal errors are equal.
 */
package app.api;

import java.util.Objects;

/**
 * The server refused the request; [error] carries its detail.
 */
public final class RequestApiError extends RequestState {
    public final ApiError error;

    public RequestApiError(ApiError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals treats two null errors as equal, and a null error as unequal to one that
        // is set.
        return other instanceof RequestApiError && Objects.equals((((RequestApiError) other).error), error);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(error);
    }

    @Override
    public String toString() {
        return "RequestApiError(error=" + error + ")";
    }
}
