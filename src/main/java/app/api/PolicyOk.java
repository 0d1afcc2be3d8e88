/*
 * PolicyResult success wrapping one ChildPolicy, equal when the wrapped policies match in both
 * version and text.
 */
package app.api;

/** The policy the server has published. */
public final class PolicyOk implements PolicyResult {
    public final ChildPolicy policy;

    public PolicyOk(ChildPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PolicyOk)) {
            return false;
        }
        PolicyOk that = (PolicyOk) other;
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.policy, that.policy)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // policy must be non-null for hashCode, which calls it directly; the constructor does not
        // check it.
        return this.policy.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(policy=" + this.policy + ")";
    }
}
