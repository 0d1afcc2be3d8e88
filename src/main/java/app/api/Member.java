/*
 * Immutable view of one member: identity, display name, device list, minor and sharing flags, and
 * the latest location fix. sessions() turns the device list into one ChatSession per device, while
 * equals, hashCode and toString cover all eight fields in declaration order.
 */
package app.api;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.dalvenex.app.core.LocationFix;

public final class Member {

    public final int membershipId;
    public final String email;
    public final String displayName;
    /**
     * Declared Object but set only from the List constructor argument; getDevices casts it back.
     */
    public final Object devices;
    public final boolean isMinor;
    public final boolean sharingEnabled;
    public final boolean sharingRequested;
    /**
     * May be null; it is hashed as 0 and compared with areEqual.
     */
    public final LocationFix latest;

    public Member(int membershipId, String email, String displayName, List devices, boolean isMinor, boolean sharingEnabled, boolean sharingRequested, LocationFix latest) {
        super();
        this.membershipId = membershipId;
        this.email = email;
        this.displayName = displayName;
        this.devices = devices;
        this.isMinor = isMinor;
        this.sharingEnabled = sharingEnabled;
        this.sharingRequested = sharingRequested;
        this.latest = latest;
    }

    /**
     * The cast holds because the constructor accepts only a List.
     */
    public final List getDevices() {
        return (List)this.devices;
    }

    /** The member's devices as its card's rows (LocationStatusCard) list them. */
    public final List<ChatSession> sessions() {
        // Builds a new list on each call, so changes to it don't reach devices.
        List<ChatSession> rows = new java.util.ArrayList<>();
        // Each element is cast to MemberDevice, so a list holding anything else throws
        // ClassCastException; an empty list gives an empty result, and order is kept.
        for (Object device : getDevices()) rows.add(new ChatSession((MemberDevice) device));
        return rows;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof Member) {
            other = (Member)other;
            // email, displayName and devices are compared with plain equals, so they must be
            // non-null here; latest goes through areEqual, where two nulls match.
            if (membershipId == ((Member) other).membershipId) {
                if (email.equals(((Member) other).email)) {
                    if (displayName.equals(((Member) other).displayName)) {
                        if (devices.equals(((Member) other).devices)) {
                            if (isMinor == ((Member) other).isMinor) {
                                if (sharingEnabled == ((Member) other).sharingEnabled) {
                                    if (sharingRequested == ((Member) other).sharingRequested) {
                                        return Intrinsics.areEqual(latest, ((Member) other).latest);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int idHash = Integer.hashCode(membershipId);
        int emailHash = email.hashCode();
        int nameHash = displayName.hashCode();
        int devicesHash = devices.hashCode();
        int minorHash = Boolean.hashCode(isMinor);
        int enabledHash = Boolean.hashCode(sharingEnabled);
        int requestedHash = Boolean.hashCode(sharingRequested);
        final LocationFix latestFix = latest;
        int latestHash = 0;
        if (latestFix != null) {
            latestHash = latestFix.hashCode();
        }
        // Folds eight hashes with 31; e.g. a member with a null latest gets the seven-field fold
        // multiplied by 31, with 0 added.
        return ((((((idHash * 31 + emailHash) * 31 + nameHash) * 31 + devicesHash) * 31 + minorHash) * 31 + enabledHash) * 31 + requestedHash) * 31 + latestHash;
    }

    @NotNull
    public final String toString() {
        StringBuilder builder = new StringBuilder("Member(membershipId=");
        builder.append(membershipId);
        builder.append(", email=");
        builder.append(email);
        builder.append(", displayName=");
        builder.append(displayName);
        builder.append(", devices=");
        builder.append(devices);
        builder.append(", isMinor=");
        builder.append(isMinor);
        builder.append(", sharingEnabled=");
        builder.append(sharingEnabled);
        builder.append(", sharingRequested=");
        builder.append(sharingRequested);
        builder.append(", latest=");
        builder.append(latest);
        builder.append(')');
        return builder.toString();
    }
}
