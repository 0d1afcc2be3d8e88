/*
 * Record of one call: ids, kind, status, caller, a list of participants, start time and reason,
 * with value equality over all nine fields. The constructor stores every argument as given, with
 * no null checks and no copy of the participants list. A caller that later mutates that list
 * therefore changes this object's equals and hashCode.
 */
package app.api;

import java.util.ArrayList;

public final class Call {
    public final String callId;
    public final String threadId;
    public final String kind;
    public final String status;
    public final String callerKey;
    public final String callerName;
    /**
     * Holds the caller's list reference itself; equality and hashing use ArrayList's element-wise
     * equals and hashCode.
     */
    public final ArrayList<CallParticipant> participants;
    public final String startedAt;
    public final String reason;

    public Call(String callId, String threadId, String kind, String status, String callerKey, String callerName, ArrayList<CallParticipant> participants, String startedAt, String reason) {
        this.callId = callId;
        this.threadId = threadId;
        this.kind = kind;
        this.status = status;
        this.callerKey = callerKey;
        this.callerName = callerName;
        this.participants = participants;
        this.startedAt = startedAt;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Call)) {
            return false;
        }
        Call that = (Call) other;
        // callId, threadId, kind, status, callerKey and participants are compared by calling
        // equals on this object's own field, so those are expected non-null. callerName, startedAt
        // and reason go through the null-safe areEqual.
        if (!this.callId.equals(that.callId)) {
            return false;
        }
        if (!this.threadId.equals(that.threadId)) {
            return false;
        }
        if (!this.kind.equals(that.kind)) {
            return false;
        }
        if (!this.status.equals(that.status)) {
            return false;
        }
        if (!this.callerKey.equals(that.callerKey)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.callerName, that.callerName)) {
            return false;
        }
        if (!this.participants.equals(that.participants)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.startedAt, that.startedAt)) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.reason, that.reason)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        int c = C.ComposableFactory.c(this.callerKey, C.ComposableFactory.c(this.status, C.ComposableFactory.c(this.kind, C.ComposableFactory.c(this.threadId, this.callId.hashCode() * 31, 31), 31), 31), 31);
        String str = this.callerName;
        // callerName, startedAt and reason may be null; each null field contributes 0 to the hash,
        // matching the null-safe comparison in equals.
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        // Folds in callerName, then participants, multiplying by 31 between steps, so the order of
        // the fields affects the result.
        int hashCode = (this.participants.hashCode() + ((c + i) * 31)) * 31;
        String str2 = this.startedAt;
        if (str2 == null) {
            i = 0;
        } else {
            i = str2.hashCode();
        }
        int i2 = (hashCode + i) * 31;
        String str3 = this.reason;
        return i2 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text labels callId as id rather than callId.
        StringBuilder sb = new StringBuilder("Call(id=");
        sb.append(this.callId);
        sb.append(", threadId=");
        sb.append(this.threadId);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", callerKey=");
        sb.append(this.callerKey);
        sb.append(", callerName=");
        sb.append(this.callerName);
        sb.append(", participants=");
        sb.append(this.participants);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(", reason=");
        return C.ComposableFactory.p(sb, this.reason, ")");
    }
}
