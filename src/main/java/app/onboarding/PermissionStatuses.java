/*
 * Holds a snapshot of five grant flags as an immutable value: each flag is set once in the
 * constructor and read through its getter. Two snapshots are equal only when all five flags match,
 * so two reads can be compared field by field.
 */
package app.onboarding;

/**
 * The grants the protection needs, as read from the system: usage access, drawing over other apps,
 * notifications, the battery-optimisation exemption, and whether unused-app permission revocation
 * is off for this app.
 */
public final class PermissionStatuses {
    public final boolean usageAccess;
    public final boolean overlay;
    public final boolean notifications;
    public final boolean batteryExemption;
    public final boolean autoRevokeWhitelisted;

    public PermissionStatuses(boolean usageAccess, boolean overlay, boolean notifications, boolean batteryExemption, boolean autoRevokeWhitelisted) {
        this.usageAccess = usageAccess;
        this.overlay = overlay;
        this.notifications = notifications;
        this.batteryExemption = batteryExemption;
        this.autoRevokeWhitelisted = autoRevokeWhitelisted;
    }

    public boolean getUsageAccess() {
        return usageAccess;
    }

    public boolean getOverlay() {
        return overlay;
    }

    public boolean getNotifications() {
        return notifications;
    }

    public boolean getBatteryExemption() {
        return batteryExemption;
    }

    public boolean getAutoRevokeWhitelisted() {
        return autoRevokeWhitelisted;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        // Because the class is final, no subclass can make the comparison one-sided.
        if (!(other instanceof PermissionStatuses)) return false;
        PermissionStatuses o = (PermissionStatuses) other;
        return usageAccess == o.usageAccess && overlay == o.overlay && notifications == o.notifications
                && batteryExemption == o.batteryExemption && autoRevokeWhitelisted == o.autoRevokeWhitelisted;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the five flags and combines them in field order. This matches equals,
        // so equal snapshots always give equal hashes.
        return java.util.Objects.hash(usageAccess, overlay, notifications, batteryExemption, autoRevokeWhitelisted);
    }

    @Override
    public String toString() {
        // Lists every flag by name, for example PermissionStatuses(usageAccess=true,
        // overlay=false, …).
        return "PermissionStatuses(usageAccess=" + usageAccess + ", overlay=" + overlay + ", notifications=" + notifications
                + ", batteryExemption=" + batteryExemption + ", autoRevokeWhitelisted=" + autoRevokeWhitelisted + ")";
    }
}
