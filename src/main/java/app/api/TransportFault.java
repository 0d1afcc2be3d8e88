/*
 * ErrorInfoSource variant for a failure that produced no response, described only by a non-null
 * message.
 */
package app.api;

import common.ComposableFactory;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class TransportFault implements ErrorInfoSource {
    public final String detail;

    public TransportFault(String detail) {
        // Throws on a null detail, so hashCode and equals need no null checks.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final Pair<Integer, String> toErrorInfo() {
        return null;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof TransportFault)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, ((TransportFault) other).detail)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    public final String toString() {
        return ComposableFactory.appendAndClose(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
