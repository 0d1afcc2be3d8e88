/*
 * Immutable single time request entry with id, request date, requested and optionally granted
 * minutes, status and creation time; equality, hash and toString cover all six fields.
 */
package app.api;

import compose.ComposableFactory;
import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TimeRequestEntry {
    public final int id;
    public final String requestDate;
    public final int requestedMinutes;
    /**
     * Null when no grant is recorded: it prints as null in toString, hashes as 0, and equals
     * another entry's grant only when that is also null.
     */
    public final Integer grantedMinutes;
    public final String status;
    public final String createdAt;

    public TimeRequestEntry(int id, String requestDate, int requestedMinutes, Integer grantedMinutes, String status, String createdAt) {
        this.id = id;
        this.requestDate = requestDate;
        this.requestedMinutes = requestedMinutes;
        this.grantedMinutes = grantedMinutes;
        this.status = status;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeRequestEntry)) {
            return false;
        }
        // The two ints are checked in field order alongside the strings; all nullable comparisons
        // go through Intrinsics.areEqual.
        TimeRequestEntry timeRequestEntry = (TimeRequestEntry) obj;
        if (this.id != timeRequestEntry.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.requestDate, timeRequestEntry.requestDate)) {
            return false;
        }
        if (this.requestedMinutes != timeRequestEntry.requestedMinutes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.grantedMinutes, timeRequestEntry.grantedMinutes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, timeRequestEntry.status)) {
            return false;
        }
        return Intrinsics.areEqual(this.createdAt, timeRequestEntry.createdAt);
    }

    @Override
    public final int hashCode() {
        // The hash starts from id times 31 and folds in requestDate with mixString and
        // requestedMinutes with mixInt. The grant (0 when null) is then added, and that sum times
        // 31 is folded with status through mixString. createdAt's hash is added last, and because
        // createdAt is called directly it must be non-null for hashCode.
        int hash = HashUtils.mixInt(this.requestedMinutes, ComposableFactory.mixString(this.requestDate, Integer.hashCode(this.id) * 31, 31), 31);
        Integer grantedMinutes = this.grantedMinutes;
        return this.createdAt.hashCode() + ComposableFactory.mixString(this.status, (hash + (grantedMinutes == null ? 0 : grantedMinutes.hashCode())) * 31, 31);
    }

    @Override
    public final String toString() {
        return "TimeRequestEntry(id=" + this.id + ", requestDate=" + this.requestDate + ", requestedMinutes=" + this.requestedMinutes + ", grantedMinutes="
                + this.grantedMinutes + ", status=" + this.status + ", createdAt=" + this.createdAt + ")";
    }
}
