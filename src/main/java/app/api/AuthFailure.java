/*
 * Value type carrying one non-null detail string as an AuthError outcome. Equality and hash depend
 * only on that string, so two instances with the same detail compare equal.
 */
package app.api;

public final class AuthFailure extends AuthError {
    public final String detail;

    public AuthFailure(String detail) {
        super();
        // Rejects a null detail at construction with Kotlin's null check, which lets hashCode call
        // detail.hashCode() without a guard.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthFailure)) {
            return false;
        }
        AuthFailure that = (AuthFailure) other;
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
        // Prints as Failed(detail=...) with no class name, the same text shape that other failure
        // types use.
        return C.ComposableFactory.p(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
