package app.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * Success variant of TimeRequestsResult wrapping one TimeRequestList; equality and hash delegate
 * to that list, and toString prints Ok(list=...).
 */
public final class TimeRequestsSuccess implements TimeRequestsResult {
    public final TimeRequestList list;

    public TimeRequestsSuccess(TimeRequestList list) {
        this.list = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeRequestsSuccess)) {
            return false;
        }
        return Intrinsics.areEqual(this.list, ((TimeRequestsSuccess) obj).list);
    }

    @Override
    public final int hashCode() {
        // hashCode calls list directly, so it needs a non-null list, while equals compares
        // null-safely.
        return this.list.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(list=" + this.list + ")";
    }
}
