/*
 * FetchResult success pairing an enabled flag with an int revoked value, equal when both match.
 */
package app.api;

public final class StatusOk extends FetchResult {
    public final boolean enabled;
    public final int revoked;

    public StatusOk(boolean enabled, int revoked) {
        this.enabled = enabled;
        this.revoked = revoked;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatusOk)) {
            return false;
        }
        StatusOk that = (StatusOk) other;
        if (this.enabled != that.enabled) {
            return false;
        }
        if (this.revoked == that.revoked) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is revoked plus 31 times the flag's hash; Boolean.hashCode gives 1231 for true,
        // so enabled=true with revoked=2 hashes to 1231*31 + 2 = 38163.
        return Integer.hashCode(this.revoked) + (Boolean.hashCode(this.enabled) * 31);
    }

    @Override
    public final String toString() {
        return "Ok(enabled=" + this.enabled + ", revoked=" + this.revoked + ")";
    }
}
