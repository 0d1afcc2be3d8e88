/*
 * AuthResult outcome for a transport failure with a non-null detail; equality and hash are those
 * of the detail string.
 */
package app.api;

public final class TransportFailure extends AuthResult {
    public final String detail;

    public TransportFailure(String detail) {
        super();
        // Rejects a null detail at construction with Kotlin's null check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransportFailure)) {
            return false;
        }
        TransportFailure that = (TransportFailure) other;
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
        // Prints as Transport(detail=...), a label shared with other transport failure types.
        return C.ComposableFactory.p(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
