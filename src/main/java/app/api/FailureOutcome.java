/*
 * MembershipResult variant carrying a failure message. equals and hashCode go by detail only, and
 * detail must be non-null for hashCode.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class FailureOutcome extends MembershipResult {
    public final String detail;

    public FailureOutcome(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailureOutcome)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((FailureOutcome) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Uses the same Failed( text as FailedIssue and VerifyFailed.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
