/*
 * ChatStatus variant holding an error message; equality and hash use only detail, so two errors
 * with the same text are equal.
 */
package app.api;

import common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorStatus implements ChatStatus {
    public final String detail;

    public ErrorStatus(String detail) {
        // Throws on null, so detail is always set and hashCode needs no null check.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ErrorStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, ((ErrorStatus) other).detail)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    public final String toString() {
        return ComposableFactory.appendAndClose(new StringBuilder("Error(detail="), this.detail, ")");
    }
}
