/*
 * ChatStatusFault variant carrying a failure message; two instances are equal when their detail
 * strings are.
 */
package app.api;

import common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class FailedStatus implements ChatStatusFault {
    public final String detail;

    public FailedStatus(String detail) {
        // Rejects null by throwing, so detail is non-null for hashCode.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FailedStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, ((FailedStatus) other).detail)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    public final String toString() {
        // Shares the Failed(detail= prefix with FailedFault, FailedOutcome and FailedResult; the
        // class, not the text, tells them apart.
        return ComposableFactory.appendAndClose(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
