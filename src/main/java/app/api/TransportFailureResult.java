/*
 * AuthError outcome for a transport failure, holding one non-null detail that decides equality and
 * hash.
 */
package app.api;

/** A transport failure with a plain detail line. */
public final class TransportFailureResult extends AuthError {
    public final String detail;

    public TransportFailureResult(String detail) {
        super();
        // A null detail throws here, before the assignment, so every instance has a detail.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransportFailureResult)) {
            return false;
        }
        TransportFailureResult that = (TransportFailureResult) other;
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
        // Uses the same Transport(detail=...) text as the other transport failure types, so the
        // text alone does not tell the classes apart.
        return C.ComposableFactory.p(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
