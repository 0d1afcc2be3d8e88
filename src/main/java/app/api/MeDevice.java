/*
 * Immutable description of one device in an account listing: numeric id, label, alias, optional
 * display name, platform and optional last-seen time. equals checks all six fields with
 * null-tolerant comparisons. hashCode folds them in the same order, so equal devices hash alike.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class MeDevice {
    public final int id;

    public final String label;

    public final String alias;

    public final String displayName;

    public final String platform;

    public final String lastSeenAt;

    public MeDevice(int id, String label, String alias, String displayName, String platform, String lastSeenAt) {
        this.id = id;
        this.label = label;
        this.alias = alias;
        this.displayName = displayName;
        this.platform = platform;
        this.lastSeenAt = lastSeenAt;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeDevice)) {
            return false;
        }
        MeDevice meDevice = (MeDevice) other;
        return this.id == meDevice.id && Intrinsics.areEqual(this.label, meDevice.label) && Intrinsics.areEqual(this.alias, meDevice.alias) && Intrinsics.areEqual(this.displayName, meDevice.displayName) && Intrinsics.areEqual(this.platform, meDevice.platform) && Intrinsics.areEqual(this.lastSeenAt, meDevice.lastSeenAt);
    }

    public final int hashCode() {
        // label and alias go through combineHash with the running value, starting from id × 31.
        // For example, id 3 starts at 93.
        int hash = ComposableFactory.combineHash(this.alias, ComposableFactory.combineHash(this.label, Integer.hashCode(this.id) * 31, 31), 31);
        String displayName = this.displayName;
        // displayName and lastSeenAt are checked for null inline and contribute 0 when absent.
        // platform goes through combineHash between them.
        int hash2 = ComposableFactory.combineHash(this.platform, (hash + (displayName == null ? 0 : displayName.hashCode())) * 31, 31);
        String lastSeenAt = this.lastSeenAt;
        return hash2 + (lastSeenAt != null ? lastSeenAt.hashCode() : 0);
    }

    public final String toString() {
        return "MeDevice(id=" + this.id + ", label=" + this.label + ", alias=" + this.alias + ", displayName=" + this.displayName + ", platform=" + this.platform + ", lastSeenAt=" + this.lastSeenAt + ")";
    }
}
