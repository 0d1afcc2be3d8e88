/*
 * Pairs a date string with a count of minutes used. Equality requires both to match, and the hash
 * combines them.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceUsage {
    public final String date;

    public final int usedMinutes;

    public DeviceUsage(String date, int usedMinutes) {
        this.date = date;
        this.usedMinutes = usedMinutes;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceUsage)) {
            return false;
        }
        DeviceUsage deviceUsage = (DeviceUsage) other;
        return Intrinsics.areEqual(this.date, deviceUsage.date) && this.usedMinutes == deviceUsage.usedMinutes;
    }

    public final int hashCode() {
        // date is dereferenced, so a null date throws here even though equals tolerates it.
        // Example: date "a" (hash 97) and 5 minutes gives 97 × 31 + 5 = 3012.
        return Integer.hashCode(this.usedMinutes) + (this.date.hashCode() * 31);
    }

    public final String toString() {
        return "DeviceUsage(date=" + this.date + ", usedMinutes=" + this.usedMinutes + ")";
    }
}
