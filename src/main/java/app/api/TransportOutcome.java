/*
 * NetworkResult variant for a request that produced no HttpResponse, carrying only a message.
 * equals and hashCode use detail alone, and hashCode requires it to be non-null.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class TransportOutcome implements NetworkResult {
    public final String detail;

    public TransportOutcome(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransportOutcome)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((TransportOutcome) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Same Transport( text as RequestTransportFailure and VerifyTransportFailure.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
