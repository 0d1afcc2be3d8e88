/*
 * Carries a failure message as one VersionResult variant, beside VersionConflict. Equality and
 * hashing depend on detail alone, and hashCode dereferences detail, so a null detail throws there.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class ApiError implements VersionResult {
    public final String detail;

    public ApiError(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiError)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((ApiError) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * The Error( prefix is also printed by ErrorOutcome and PairingError, so only equals, not the
     * text, tells these classes apart.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Error(detail="), this.detail, ")");
    }
}
