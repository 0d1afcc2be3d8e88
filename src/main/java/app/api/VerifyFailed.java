/*
 * AuthResponse variant for a rejected verification, carrying a message. equals and hashCode depend
 * only on detail, and a null detail throws in hashCode.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class VerifyFailed extends AuthResponse {
    public final String detail;

    public VerifyFailed(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VerifyFailed)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((VerifyFailed) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Prints Failed( like FailedIssue and FailureOutcome.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
