/*
 * Failure outcome of the MembershipResult family that carries a detail string; equality, hash and
 * text form all come from that one string.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transport failure.
 */
public final class MembershipTransportFailure extends MembershipResult {

    public final String detail;

    public MembershipTransportFailure(@NotNull String detail) {
        super();
        // A null detail throws here, before assignment, so hashCode needs no null check.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MembershipTransportFailure)) {
            return false;
        } else {
            other = (MembershipTransportFailure)other;
            return Intrinsics.areEqual(this.detail, ((MembershipTransportFailure)other).detail);
        }
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @NotNull
    public final String toString() {
        // Prints as Transport(detail=...), which sets it apart from the Failed(...) text of the
        // other failure types.
        StringBuilder builder = new StringBuilder("Transport(detail=");
        builder.append(this.detail);
        builder.append(')');
        return builder.toString();
    }
}
