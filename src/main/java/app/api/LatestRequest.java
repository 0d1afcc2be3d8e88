/*
 * Immutable record of one time request, with its status, requested minutes, an optional granted
 * amount and the request date, compared and hashed over all four fields.
 */
package app.api;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class LatestRequest {
    public final String status;
    public final int requestedMinutes;
    /**
     * Null when nothing was granted; equals matches a null only with another null, and hashCode
     * counts it as 0.
     */
    public final Integer grantedMinutes;
    public final String requestDate;

    public LatestRequest(String status, int requestedMinutes, Integer grantedMinutes, String requestDate) {
        this.status = status;
        this.requestedMinutes = requestedMinutes;
        this.grantedMinutes = grantedMinutes;
        this.requestDate = requestDate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LatestRequest)) {
            return false;
        }
        LatestRequest latestRequest = (LatestRequest) obj;
        // Strings and the nullable grant compare null-safely; requestedMinutes is a plain int
        // check.
        if (!Intrinsics.areEqual(this.status, latestRequest.status)) {
            return false;
        }
        if (this.requestedMinutes != latestRequest.requestedMinutes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.grantedMinutes, latestRequest.grantedMinutes)) {
            return false;
        }
        return Intrinsics.areEqual(this.requestDate, latestRequest.requestDate);
    }

    @Override
    public final int hashCode() {
        // hashCode needs status and requestDate to be non-null because it calls them directly,
        // although equals accepts nulls. HashUtils.mixInt folds requestedMinutes into status' hash
        // times 31, the grant is added, and that sum times 31 gets requestDate's hash.
        int hash = HashUtils.mixInt(this.requestedMinutes, this.status.hashCode() * 31, 31);
        Integer grantedMinutes = this.grantedMinutes;
        return this.requestDate.hashCode() + ((hash + (grantedMinutes == null ? 0 : grantedMinutes.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "LatestRequest(status=" + this.status + ", requestedMinutes=" + this.requestedMinutes + ", grantedMinutes=" + this.grantedMinutes + ", requestDate=" + this.requestDate + ")";
    }
}
