/*
 * ChatFailure variant carrying a transport error message; equality, hashing and toString all
 * depend on detail alone.
 */
package app.api;

import common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class ChatTransportFailure extends ChatFailure {
    public final String detail;

    public ChatTransportFailure(String detail) {
        // Throws for a null detail at construction, which is why hashCode can call detail.hashCode
        // without a check.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ChatTransportFailure)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, ((ChatTransportFailure) other).detail)) {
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
