/*
 * Carries the detail text of a failed RoomUseCases outcome as an immutable value, whose equality,
 * hash and text form all come from that one string.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiFailure extends RoomUseCases {

    public final String detail;

    public ApiFailure(@NotNull String detail) {
        super();
        // A null detail is rejected here, before the field is set, which lets hashCode call
        // detail.hashCode() with no null check.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiFailure)) {
            return false;
        } else {
            other = (ApiFailure)other;
            return Intrinsics.areEqual(this.detail, ((ApiFailure)other).detail);
        }
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @NotNull
    public final String toString() {
        // Prints as Failed(detail=...), as ProtocolFailure and ServiceFailure do.
        StringBuilder builder = new StringBuilder("Failed(detail=");
        builder.append(this.detail);
        builder.append(')');
        return builder.toString();
    }
}
