/*
 * Immutable view of one paired device: its id, platform and label, the apps listed at the last
 * inventory sync, and optional usage with its own sync time. equals and hashCode cover all seven
 * fields in the same order. platform, label and apps are dereferenced directly, while the two sync
 * times and usage may be null.
 */
package app.api;

import app.common.ComposableFactory;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceInventory {
    public final int pairedDeviceId;

    public final String platform;

    public final String label;

    public final String inventorySyncedAt;

    /**
     * ArrayList.equals compares the elements in order, so the same apps listed in a different
     * order make two inventories unequal.
     */
    public final ArrayList<InventoryApp> apps;

    public final DeviceUsage usage;

    public final String usageSyncedAt;

    public DeviceInventory(int pairedDeviceId, String platform, String label, String inventorySyncedAt, ArrayList<InventoryApp> apps, DeviceUsage usage, String usageSyncedAt) {
        this.pairedDeviceId = pairedDeviceId;
        this.platform = platform;
        this.label = label;
        this.inventorySyncedAt = inventorySyncedAt;
        this.apps = apps;
        this.usage = usage;
        this.usageSyncedAt = usageSyncedAt;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceInventory)) {
            return false;
        }
        DeviceInventory deviceInventory = (DeviceInventory) other;
        // platform and label use .equals on this side, so a null in either throws
        // NullPointerException. inventorySyncedAt, usage and usageSyncedAt go through
        // Intrinsics.areEqual, where two nulls count as equal.
        return this.pairedDeviceId == deviceInventory.pairedDeviceId && this.platform.equals(deviceInventory.platform) && this.label.equals(deviceInventory.label) && Intrinsics.areEqual(this.inventorySyncedAt, deviceInventory.inventorySyncedAt) && this.apps.equals(deviceInventory.apps) && Intrinsics.areEqual(this.usage, deviceInventory.usage) && Intrinsics.areEqual(this.usageSyncedAt, deviceInventory.usageSyncedAt);
    }

    public final int hashCode() {
        int hash = ComposableFactory.combineHash(this.label, ComposableFactory.combineHash(this.platform, Integer.hashCode(this.pairedDeviceId) * 31, 31), 31);
        String inventorySyncedAt = this.inventorySyncedAt;
        // A null inventorySyncedAt contributes 0, and then apps.hashCode() is added. With no sync
        // time and an empty list, whose hash is 1, hash2 becomes (hash × 31 + 1) × 31.
        int hash2 = (this.apps.hashCode() + ((hash + (inventorySyncedAt == null ? 0 : inventorySyncedAt.hashCode())) * 31)) * 31;
        DeviceUsage usage = this.usage;
        int hash3 = (hash2 + (usage == null ? 0 : usage.hashCode())) * 31;
        String usageSyncedAt = this.usageSyncedAt;
        return hash3 + (usageSyncedAt != null ? usageSyncedAt.hashCode() : 0);
    }

    /**
     * Built piece by piece in field order. apps prints through ArrayList.toString, so each
     * InventoryApp's own toString appears in the output.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("DeviceInventory(pairedDeviceId=");
        sb.append(this.pairedDeviceId);
        sb.append(", platform=");
        sb.append(this.platform);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", inventorySyncedAt=");
        sb.append(this.inventorySyncedAt);
        sb.append(", apps=");
        sb.append(this.apps);
        sb.append(", usage=");
        sb.append(this.usage);
        sb.append(", usageSyncedAt=");
        return ComposableFactory.appendAndFinish(sb, this.usageSyncedAt, ")");
    }
}
