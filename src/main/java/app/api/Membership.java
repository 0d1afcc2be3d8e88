/*
 * Record of one family membership, compared and hashed over all seven fields: id, family name,
 * role, the minor flag, two sharing flags and the organizer e-mail. The constructor stores fields
 * as given, with no null checks.
 */
package app.api;

/** One family membership. */
public final class Membership {
    public final int membershipId;
    public final String familyName;
    public final String role;
    /**
     * isMinor, sharingEnabled and sharingRequested are independent flags; nothing here ties
     * sharingRequested to sharingEnabled.
     */
    public final boolean isMinor;
    public final boolean sharingEnabled;
    public final boolean sharingRequested;
    public final String organizerEmail;

    public Membership(int membershipId, String familyName, String role, boolean isMinor, boolean sharingEnabled, boolean sharingRequested, String organizerEmail) {
        this.membershipId = membershipId;
        this.familyName = familyName;
        this.role = role;
        this.isMinor = isMinor;
        this.sharingEnabled = sharingEnabled;
        this.sharingRequested = sharingRequested;
        this.organizerEmail = organizerEmail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Membership)) {
            return false;
        }
        Membership that = (Membership) other;
        // Checks the cheap int first. Strings go through the null-safe areEqual, and the three
        // booleans are compared directly.
        if (this.membershipId != that.membershipId) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.familyName, that.familyName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.role, that.role)) {
            return false;
        }
        if (this.isMinor != that.isMinor) {
            return false;
        }
        if (this.sharingEnabled != that.sharingEnabled) {
            return false;
        }
        if (this.sharingRequested != that.sharingRequested) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.organizerEmail, that.organizerEmail)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash chain starts from the id's hash times 31, then folds in familyName and role,
        // then the three flags in equals order. organizerEmail's hash is added last, so
        // organizerEmail must be non-null for hashCode even though equals tolerates null.
        int c = C.ComposableFactory.c(this.familyName, Integer.hashCode(this.membershipId) * 31, 31);
        int c2 = C.ComposableFactory.c(this.role, c, 31);
        boolean z = this.isMinor;
        int c3 = l.HashUtils.c(l.HashUtils.c(l.HashUtils.c(c2, 31, z), 31, this.sharingEnabled), 31, this.sharingRequested);
        return this.organizerEmail.hashCode() + c3;
    }

    @Override
    public final String toString() {
        // Field order in the text follows equals order, with membershipId printed under the label
        // id.
        StringBuilder sb = new StringBuilder("Membership(id=");
        sb.append(this.membershipId);
        sb.append(", familyName=");
        sb.append(this.familyName);
        sb.append(", role=");
        sb.append(this.role);
        sb.append(", isMinor=");
        sb.append(this.isMinor);
        sb.append(", sharingEnabled=");
        sb.append(this.sharingEnabled);
        sb.append(", sharingRequested=");
        sb.append(this.sharingRequested);
        sb.append(", organizerEmail=");
        return C.ComposableFactory.p(sb, this.organizerEmail, ")");
    }
}
