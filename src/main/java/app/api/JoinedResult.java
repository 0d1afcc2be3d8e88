/*
 * Successful MembershipResult carrying a membership id; two results are equal exactly when the ids
 * match, and the hash is that int's own hash.
 */
package app.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JoinedResult extends MembershipResult {

    public final int membershipId;

    public JoinedResult(int membershipId) {
        super();
        this.membershipId = membershipId;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof JoinedResult)) return false;
        other = (JoinedResult) other;
        return this.membershipId == ((JoinedResult) other).membershipId;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so id 42 hashes to 42.
        return Integer.hashCode(this.membershipId);
    }

    @NotNull
    public final String toString() {
        // Example: id 42 prints as Joined(membershipId=42).
        StringBuilder builder = new StringBuilder("Joined(membershipId=");
        builder.append(this.membershipId);
        builder.append(')');
        return builder.toString();
    }
}
