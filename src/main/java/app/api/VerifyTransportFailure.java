/*
 * AuthResponse variant for a verification that failed in transport, holding a message. Equality
 * and hash follow detail alone, and detail must be non-null for hashCode.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class VerifyTransportFailure extends AuthResponse {
    public final String detail;

    public VerifyTransportFailure(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VerifyTransportFailure)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((VerifyTransportFailure) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Uses the Transport( prefix shared with RequestTransportFailure and TransportOutcome.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
