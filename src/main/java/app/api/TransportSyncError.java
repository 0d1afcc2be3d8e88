/*
 * ApiResult2 variant for a transport-level failure that holds only a non-null detail message,
 * printed as Transport(detail=...) instead of Failed.
 */
package app.api;

import compose.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class TransportSyncError implements ApiResult2 {
    public final String detail;

    public TransportSyncError(String detail) {
        Intrinsics.checkNotNullParameter(detail, "detail");
        // Unlike CodedSyncError there is no code, so two transport errors are equal whenever their
        // details match.
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransportSyncError)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((TransportSyncError) obj).detail);
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @Override
    public final String toString() {
        return ComposableFactory.appendToString(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
