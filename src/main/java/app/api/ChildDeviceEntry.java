/*
 * Immutable value for one child device whose equality, hash and text form cover all seven fields
 * in declaration order; in hashCode only lastSyncedAt and health are null-tolerant, counting as 0.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChildDeviceEntry {

    public final int id;
    public final String platform;
    public final String label;
    public final boolean muted;
    public final int appliedVersion;
    /**
     * May be null; equals compares it with Intrinsics.areEqual, where two nulls count as equal.
     */
    public final String lastSyncedAt;
    /**
     * May be null, and is handled the same way as lastSyncedAt.
     */
    public final DeviceHealth health;

    public ChildDeviceEntry(int id, String platform, String label, boolean muted, int appliedVersion, String lastSyncedAt, DeviceHealth health) {
        super();
        this.id = id;
        this.platform = platform;
        this.label = label;
        this.muted = muted;
        this.appliedVersion = appliedVersion;
        this.lastSyncedAt = lastSyncedAt;
        this.health = health;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ChildDeviceEntry)) {
            return false;
        } else {
            other = (ChildDeviceEntry)other;
            // Fields are checked in declaration order and the first mismatch returns false, so the
            // health comparison runs only when all the others match.
            if (id != ((ChildDeviceEntry) other).id) {
                return false;
            } else if (!Intrinsics.areEqual(platform, ((ChildDeviceEntry)other).platform)) {
                return false;
            } else if (!Intrinsics.areEqual(label, ((ChildDeviceEntry)other).label)) {
                return false;
            } else if (muted != ((ChildDeviceEntry)other).muted) {
                return false;
            } else if (appliedVersion != ((ChildDeviceEntry)other).appliedVersion) {
                return false;
            } else if (!Intrinsics.areEqual(lastSyncedAt, ((ChildDeviceEntry)other).lastSyncedAt)) {
                return false;
            } else {
                return Intrinsics.areEqual(health, ((ChildDeviceEntry)other).health);
            }
        }
    }

    @Override
    public final int hashCode() {
        int idHash = Integer.hashCode(id);
        // platform and label are dereferenced directly, so a null in either makes hashCode throw
        // NullPointerException.
        int platformHash = platform.hashCode();
        int labelHash = label.hashCode();
        int mutedHash = Boolean.hashCode(muted);
        int versionHash = Integer.hashCode(appliedVersion);
        final String syncedAt = lastSyncedAt;
        int healthHash = 0;
        int syncedHash;
        if (syncedAt == null) {
            syncedHash = 0;
        } else {
            syncedHash = syncedAt.hashCode();
        }

        final DeviceHealth deviceHealth = health;
        if (deviceHealth != null) {
            healthHash = deviceHealth.hashCode();
        }
        // A 31-multiplier fold over the seven hashes; with lastSyncedAt and health both null the
        // last two terms add 0, so the result is the first five folded and then multiplied by 31
        // twice.
        return (((((idHash * 31 + platformHash) * 31 + labelHash) * 31 + mutedHash) * 31 + versionHash) * 31 + syncedHash) * 31 + healthHash;
    }

    @NotNull
    public final String toString() {
        // Prints every field, with nulls as the text null, e.g. ChildDeviceEntry(id=3, ...,
        // health=null).
        StringBuilder builder = new StringBuilder("ChildDeviceEntry(id=");
        builder.append(id);
        builder.append(", platform=");
        builder.append(platform);
        builder.append(", label=");
        builder.append(label);
        builder.append(", muted=");
        builder.append(muted);
        builder.append(", appliedVersion=");
        builder.append(appliedVersion);
        builder.append(", lastSyncedAt=");
        builder.append(lastSyncedAt);
        builder.append(", health=");
        builder.append(health);
        builder.append(')');
        return builder.toString();
    }
}
