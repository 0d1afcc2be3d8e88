/*
 * FetchResult failure holding one non-null detail string that alone defines equality and hash.
 */
package app.api;

public final class StatusFailure extends FetchResult {
    public final String detail;

    public StatusFailure(String detail) {
        super();
        // A null detail throws here via Kotlin's check, before the field is assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatusFailure)) {
            return false;
        }
        StatusFailure that = (StatusFailure) other;
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.detail, that.detail)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as Failed(detail=...), the same shape as other failure types, so the text alone
        // does not identify the class.
        return C.ComposableFactory.p(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
