/*
 * Failure outcome of the AuthResult family holding a detail message; two failures are equal
 * exactly when their details are equal, and the hash is the detail's hash.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceFailure extends AuthResult {

    public final String detail;

    public ServiceFailure(@NotNull String detail) {
        super();
        // Rejects a null detail before storing it, which hashCode relies on.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ServiceFailure)) {
            return false;
        } else {
            other = (ServiceFailure)other;
            return Intrinsics.areEqual(this.detail, ((ServiceFailure)other).detail);
        }
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @NotNull
    public final String toString() {
        // Prints as Failed(detail=...), text shared with ApiFailure and ProtocolFailure.
        StringBuilder builder = new StringBuilder("Failed(detail=");
        builder.append(this.detail);
        builder.append(')');
        return builder.toString();
    }
}
