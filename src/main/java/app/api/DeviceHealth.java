/*
 * Immutable snapshot of a device's status: three required permission flags, an app version string,
 * and four optional readings that may be absent. equals compares every field with null-tolerant
 * checks on the optional ones, and hashCode mixes the fields in declaration order, so equal
 * snapshots hash alike. Two snapshots differ whenever one reading is null and the other is not.
 */
package app.api;

import app.common.ComposableFactory;
import app.hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceHealth {
    public final boolean usageAccess;

    public final boolean overlay;

    public final boolean deviceAdmin;

    public final String appVersion;

    /**
     * The boxed Boolean and Integer fields below give three states: true, false and null. equals
     * keeps null apart from false, and so does hashCode, because Boolean.FALSE hashes to 1237 and
     * null contributes 0.
     */
    public final Boolean webFilter;

    public final Boolean muted;

    public final Integer mediaVolume;

    public final Boolean notifications;

    public DeviceHealth(boolean usageAccess, boolean overlay, boolean deviceAdmin, String appVersion, Boolean webFilter, Boolean muted, Integer mediaVolume, Boolean notifications) {
        this.usageAccess = usageAccess;
        this.overlay = overlay;
        this.deviceAdmin = deviceAdmin;
        this.appVersion = appVersion;
        this.webFilter = webFilter;
        this.muted = muted;
        this.mediaVolume = mediaVolume;
        this.notifications = notifications;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceHealth)) {
            return false;
        }
        DeviceHealth deviceHealth = (DeviceHealth) other;
        return this.usageAccess == deviceHealth.usageAccess && this.overlay == deviceHealth.overlay && this.deviceAdmin == deviceHealth.deviceAdmin && Intrinsics.areEqual(this.appVersion, deviceHealth.appVersion) && Intrinsics.areEqual(this.webFilter, deviceHealth.webFilter) && Intrinsics.areEqual(this.muted, deviceHealth.muted) && Intrinsics.areEqual(this.mediaVolume, deviceHealth.mediaVolume) && Intrinsics.areEqual(this.notifications, deviceHealth.notifications);
    }

    public final int hashCode() {
        // The three primitive flags are folded first through HashUtils.combineHash with 31, and
        // appVersion is then passed to ComposableFactory.combineHash with the running value.
        int hash = ComposableFactory.combineHash(this.appVersion, HashUtils.combineHash(HashUtils.combineHash(Boolean.hashCode(this.usageAccess) * 31, 31, this.overlay), 31, this.deviceAdmin), 31);
        Boolean webFilter = this.webFilter;
        // Each optional field adds its hash, or 0 when null, and then the sum is multiplied by 31.
        // If all four are null, the result is hash times 31 cubed, 29791, with int overflow
        // wrapping. A mediaVolume of 40 adds 40.
        int hash2 = (hash + (webFilter == null ? 0 : webFilter.hashCode())) * 31;
        Boolean muted = this.muted;
        int hash3 = (hash2 + (muted == null ? 0 : muted.hashCode())) * 31;
        Integer mediaVolume = this.mediaVolume;
        int hash4 = (hash3 + (mediaVolume == null ? 0 : mediaVolume.hashCode())) * 31;
        Boolean notifications = this.notifications;
        return hash4 + (notifications != null ? notifications.hashCode() : 0);
    }

    public final String toString() {
        return "DeviceHealth(usageAccess=" + this.usageAccess + ", overlay=" + this.overlay + ", deviceAdmin=" + this.deviceAdmin + ", appVersion=" + this.appVersion + ", webFilter=" + this.webFilter + ", muted=" + this.muted + ", mediaVolume=" + this.mediaVolume + ", notifications=" + this.notifications + ")";
    }
}
