/*
 * Immutable profile answer holding an email, an optional membership and a device list; equals,
 * hashCode and toString combine all three in that order.
 */
package app.api;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MeResponse {

    public final String email;
    /**
     * May be null: it is hashed as 0 and compared with areEqual.
     */
    public final Membership membership;
    /**
     * Typed Object but set only from the List constructor argument; equals and hashCode call it
     * directly, so it must not be null.
     */
    public final Object devices;

    public MeResponse(String email, Membership membership, List devices) {
        super();
        this.email = email;
        this.membership = membership;
        this.devices = devices;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof MeResponse) {
            other = (MeResponse)other;
            // email and devices use plain equals, so both must be non-null on this side.
            if (email.equals(((MeResponse) other).email)) {
                if (Intrinsics.areEqual(membership, ((MeResponse)other).membership)) {
                    return devices.equals(((MeResponse) other).devices);
                }
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        final int emailHash = email.hashCode();
        final Membership currentMembership = membership;
        int membershipHash = 0;
        if (currentMembership != null) {
            membershipHash = currentMembership.hashCode();
        }
        // Example: with a null membership the result is emailHash * 961 + the devices hash.
        return (emailHash * 31 + membershipHash) * 31 + devices.hashCode();
    }

    @NotNull
    public final String toString() {
        final StringBuilder builder = new StringBuilder("MeResponse(email=");
        builder.append(email);
        builder.append(", membership=");
        builder.append(membership);
        builder.append(", devices=");
        builder.append(devices);
        builder.append(')');
        return builder.toString();
    }
}
