/*
 * PairingErrorResult variant holding a failure message. equals and hashCode use only detail, and
 * hashCode needs it to be non-null.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class PairingError extends PairingErrorResult {
    public final String detail;

    public PairingError(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PairingError)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((PairingError) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Prints Error( like ApiError and ErrorOutcome, so logged text alone cannot tell them apart.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Error(detail="), this.detail, ")");
    }
}
