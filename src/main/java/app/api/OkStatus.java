/*
 * ChatStatus variant for a successful reply, holding a status string and a requested minute count;
 * equality and hash cover both fields.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class OkStatus implements ChatStatus {
    /**
     * Must be non-null for hashCode, which dereferences it, while equals compares it null-safely.
     */
    public final String status;
    public final int requestedMinutes;

    public OkStatus(String status, int requestedMinutes) {
        this.status = status;
        this.requestedMinutes = requestedMinutes;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof OkStatus)) {
            return false;
        }
        OkStatus okStatus = (OkStatus) other;
        if (!Intrinsics.areEqual(this.status, okStatus.status)) {
            return false;
        }
        return this.requestedMinutes == okStatus.requestedMinutes;
    }

    public final int hashCode() {
        // Example: status "A" (hash 65) with 10 minutes gives 65 * 31 + 10 = 2025.
        return Integer.hashCode(this.requestedMinutes) + (this.status.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Ok(status=");
        stringBuilder.append(this.status);
        stringBuilder.append(", requestedMinutes=");
        stringBuilder.append(this.requestedMinutes);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
