/*
 * IssueResult variant for a failed issue, holding a message. Equality and hash follow detail
 * alone, and a null detail throws in hashCode.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class FailedIssue extends IssueResult {
    public final String detail;

    public FailedIssue(String detail) {
        this.detail = detail;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedIssue)) {
            return false;
        }
        return Intrinsics.areEqual(this.detail, ((FailedIssue) other).detail);
    }

    public final int hashCode() {
        return this.detail.hashCode();
    }

    /**
     * Shares the Failed( prefix with FailureOutcome and VerifyFailed.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Failed(detail="), this.detail, ")");
    }
}
