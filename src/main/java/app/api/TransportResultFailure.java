/*
 * ConnectResult outcome for a transport failure, with a non-null detail as its only state;
 * instances with equal detail strings are equal.
 */
package app.api;

/** A transport failure with a plain detail line. */
public final class TransportResultFailure extends ConnectResult {
    public final String detail;

    public TransportResultFailure(String detail) {
        super();
        // Kotlin's null check rejects a null detail, which hashCode relies on.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransportResultFailure)) {
            return false;
        }
        TransportResultFailure that = (TransportResultFailure) other;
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
        // Shares the Transport(detail=...) text with other transport failure types.
        return C.ComposableFactory.p(new StringBuilder("Transport(detail="), this.detail, ")");
    }
}
