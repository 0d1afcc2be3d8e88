/*
 * OtpRequestResult variant for a failed request, keeping only the failure text; equality and hash
 * follow detail alone.
 */
package app.api;

import common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class FailedFault extends OtpRequestResult {
    public final String detail;

    public FailedFault(String detail) {
        // A null detail throws here, keeping the field non-null for hashCode.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FailedFault)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, ((FailedFault) other).detail)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    public final String toString() {
        // Uses the same Failed(detail= prefix as FailedOutcome and FailedResult, so the text alone
        // does not tell them apart.
        return ComposableFactory.appendAndClose(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
