/*
 * Failure variant of TimeRequestsResult carrying a non-null detail message; equality, hash and the
 * Failed(detail=...) text all depend only on that message.
 */
package app.api;

import compose.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class TimeRequestsFailure implements TimeRequestsResult {
    public final String detail;

    public TimeRequestsFailure(String detail) {
        // Rejecting a null detail here is what lets hashCode call it without a check.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeRequestsFailure)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((TimeRequestsFailure) obj).detail);
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @Override
    public final String toString() {
        return ComposableFactory.appendToString(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
