/*
 * Immutable pair of a minute count and a still-locked flag, with equality, hashing and text all
 * built from both fields.
 */
package app.onboarding;

public final class LockGrant implements Tagged {
    public final int grantedMinutes;
    public final boolean stillLocked;

    public LockGrant(int grantedMinutes, boolean stillLocked) {
        this.grantedMinutes = grantedMinutes;
        this.stillLocked = stillLocked;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LockGrant)) {
            return false;
        }
        LockGrant lockGrant = (LockGrant) obj;
        return this.grantedMinutes == lockGrant.grantedMinutes && this.stillLocked == lockGrant.stillLocked;
    }

    @Override
    public final int hashCode() {
        // Computes 31 times the minutes plus the boolean hash. For (5, true) that is 155 + 1231 =
        // 1386, and it matches equals, which compares the same two fields.
        return Boolean.hashCode(this.stillLocked) + (Integer.hashCode(this.grantedMinutes) * 31);
    }

    @Override
    public final String toString() {
        return "Granted(grantedMinutes=" + this.grantedMinutes + ", stillLocked=" + this.stillLocked + ")";
    }
}
