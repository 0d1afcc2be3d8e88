/*
 * SuspendApi outcome for a registration transport error. It carries a non-null detail that alone
 * decides equality and hash.
 */
package app.api;

public final class RegistrationTransportError implements SuspendApi {
    public final String detail;

    public RegistrationTransportError(String detail) {
        // Kotlin's null check throws for a null detail before it is stored, so hashCode never sees
        // null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegistrationTransportError)) {
            return false;
        }
        RegistrationTransportError that = (RegistrationTransportError) other;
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
        // The text form is TransportError(detail=...), without the Registration prefix.
        return C.ComposableFactory.p(new StringBuilder("TransportError(detail="), this.detail, ")");
    }
}
