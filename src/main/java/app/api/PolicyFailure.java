/*
 * PolicyResult outcome holding a non-null failure detail; equality and hash depend on the detail
 * only.
 */
package app.api;

public final class PolicyFailure implements PolicyResult {
    public final String detail;

    public PolicyFailure(String detail) {
        // A null detail throws here, so hashCode can dereference it without a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PolicyFailure)) {
            return false;
        }
        PolicyFailure that = (PolicyFailure) other;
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
        // Prints as Failed(detail=...), the same text shape as other failure types.
        return C.ComposableFactory.p(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
