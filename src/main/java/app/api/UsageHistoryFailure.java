/*
 * ChatUpdate variant holding a non-null failure detail; equals and hashCode use only that string,
 * and toString gives Failed(detail=...).
 */
package app.api;

import compose.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class UsageHistoryFailure implements ChatUpdate {
    public final String detail;

    public UsageHistoryFailure(String detail) {
        // Checking for null at construction means hashCode never meets a null detail.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UsageHistoryFailure)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((UsageHistoryFailure) obj).detail);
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
