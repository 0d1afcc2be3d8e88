/*
 * AuthResponse variant for a successful verification, holding the returned token. It sits beside
 * VerifyFailed and VerifyTransportFailure. Equality and hashing go by token only.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class VerifiedResult extends AuthResponse {
    public final String token;

    public VerifiedResult(String token) {
        this.token = token;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VerifiedResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.token, ((VerifiedResult) other).token);
    }

    public final int hashCode() {
        return this.token.hashCode();
    }

    /**
     * The token value itself appears in the printed text after Verified(token=.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Verified(token="), this.token, ")");
    }
}
