/*
 * OtpRequestResult variant for a request that failed in transport, carrying a message. Equality
 * and hashing follow detail alone, and a null detail throws in hashCode.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class RequestTransportFailure extends OtpRequestResult {
    public final String detail;

    public RequestTransportFailure(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestTransportFailure)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((RequestTransportFailure) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Shares the Transport( prefix with TransportOutcome and VerifyTransportFailure.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
