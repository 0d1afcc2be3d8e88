/*
 * Value type for one call participant, holding a key, display name, state and join time, compared
 * and hashed over all four. key is expected non-null: hashCode calls key.hashCode() directly,
 * while equals compares every field null-safely.
 */
package app.api;

/** One participant of a call, with their state and join time. */
public final class CallParticipant {
    public final String key;
    public final String displayName;
    public final String state;
    public final String joinedAt;

    public CallParticipant(String key, String displayName, String state, String joinedAt) {
        this.key = key;
        this.displayName = displayName;
        this.state = state;
        this.joinedAt = joinedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallParticipant)) {
            return false;
        }
        CallParticipant that = (CallParticipant) other;
        // All four fields go through Kotlin's areEqual, which treats two nulls as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.key, that.key)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.displayName, that.displayName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.state, that.state)) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.joinedAt, that.joinedAt)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        // Starts from key's hash times 31; displayName and joinedAt add 0 when null. For example,
        // a key hash of 1 and a null displayName give (31 + 0) * 31 = 961 before state is folded
        // in.
        int hashCode = this.key.hashCode() * 31;
        String str = this.displayName;
        int i2 = 0;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        int c = C.ComposableFactory.c(this.state, (hashCode + i) * 31, 31);
        String str2 = this.joinedAt;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return c + i2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CallParticipant(key=");
        sb.append(this.key);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", joinedAt=");
        return C.ComposableFactory.p(sb, this.joinedAt, ")");
    }
}
