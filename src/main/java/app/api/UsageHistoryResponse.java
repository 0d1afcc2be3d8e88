/*
 * Immutable usage history made of an untyped list of snapshots and an optional daily limit in
 * minutes, with value equality over both.
 */
package app.api;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class UsageHistoryResponse {
    /**
     * A raw ArrayList, so element types are not checked here; equality compares elements in order
     * using each element's own equals.
     */
    public final ArrayList snapshots;
    public final Integer dailyLimitMinutes;

    public UsageHistoryResponse(ArrayList snapshots, Integer dailyLimitMinutes) {
        this.snapshots = snapshots;
        this.dailyLimitMinutes = dailyLimitMinutes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UsageHistoryResponse) {
                UsageHistoryResponse usageHistoryResponse = (UsageHistoryResponse) obj;
                // snapshots is called directly, so it must be non-null; a null dailyLimitMinutes
                // matches only another null, and it hashes as 0.
                if (!this.snapshots.equals(usageHistoryResponse.snapshots) || !Intrinsics.areEqual(this.dailyLimitMinutes, usageHistoryResponse.dailyLimitMinutes)) return false;
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.snapshots.hashCode() * 31;
        Integer dailyLimitMinutes = this.dailyLimitMinutes;
        return hash + (dailyLimitMinutes == null ? 0 : dailyLimitMinutes.hashCode());
    }

    @Override
    public final String toString() {
        return "UsageHistoryResponse(snapshots=" + this.snapshots + ", dailyLimitMinutes=" + this.dailyLimitMinutes + ")";
    }
}
