/*
 * ErrorResult2 variant holding a failure message. equals and hashCode depend only on detail, and
 * hashCode requires detail to be non-null.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorOutcome extends ErrorResult2 {
    public final String detail;

    public ErrorOutcome(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorOutcome)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((ErrorOutcome) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Prints the same Error( prefix as ApiError and PairingError, so only the class, not the text,
     * distinguishes them.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Error(detail="), this.detail, ")");
    }
}
