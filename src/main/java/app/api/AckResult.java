/*
 * Immutable value pairing two nullable Boolean flags, locationSharing and muted, with equals,
 * hashCode and toString built from both fields.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class AckResult {
    public final Boolean locationSharing;
    public final Boolean muted;

    public AckResult(Boolean locationSharing, Boolean muted) {
        this.locationSharing = locationSharing;
        this.muted = muted;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AckResult)) {
            return false;
        }
        AckResult ackResult = (AckResult) obj;
        // Both fields compare null-safely through Intrinsics.areEqual, so two nulls match, but
        // null never equals true or false.
        return Intrinsics.areEqual(this.locationSharing, ackResult.locationSharing) && Intrinsics.areEqual(this.muted, ackResult.muted);
    }

    @Override
    public final int hashCode() {
        Boolean locationSharing = this.locationSharing;
        // A null field hashes as 0: AckResult(null, null) hashes to 0, and AckResult(true, null)
        // to Boolean.TRUE.hashCode() times 31, which is 1231 * 31 = 38161.
        int hash = (locationSharing == null ? 0 : locationSharing.hashCode()) * 31;
        Boolean muted = this.muted;
        return hash + (muted != null ? muted.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AckResult(locationSharing=" + this.locationSharing + ", muted=" + this.muted + ")";
    }
}
