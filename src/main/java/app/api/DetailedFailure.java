/*
 * Failure subtype of ReportResult holding a non-null detail message; equality and hash come from
 * that message alone.
 */
package app.api;

import compose.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class DetailedFailure extends ReportResult {
    public final String detail;

    public DetailedFailure(String detail) {
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetailedFailure)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((DetailedFailure) obj).detail);
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @Override
    public final String toString() {
        // Renders as Failed(detail=...) through ComposableFactory.appendToString, which also
        // supplies the closing parenthesis.
        return ComposableFactory.appendToString(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
