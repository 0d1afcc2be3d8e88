/*
 * ErrorResult outcome holding one non-null detail string, with equality and hash defined by that
 * string alone.
 */
package app.api;

/** A failure with a plain detail line. */
public final class ErrorFailure extends ErrorResult {
    public final String detail;

    public ErrorFailure(String detail) {
        super();
        // Kotlin's null check throws here for a null detail, before the field is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorFailure)) {
            return false;
        }
        ErrorFailure that = (ErrorFailure) other;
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
        // Renders as Failed(detail=...), a label shared with other failure types.
        return C.ComposableFactory.p(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
