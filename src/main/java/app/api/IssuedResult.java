/*
 * IssueResult variant for a successful issue, holding the issued code. equals and hashCode use
 * code only, and a null code throws in hashCode.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class IssuedResult extends IssueResult {
    public final String code;

    public IssuedResult(String code) {
        this.code = code;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IssuedResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.code, ((IssuedResult) other).code);
    }

    public final int hashCode() {
        return this.code.hashCode();
    }

    /**
     * Printed with an Issued( prefix followed by the code.
     */
    public final String toString() {
        return ComposableFactory.appendAndFinish(new StringBuilder("Issued(code="), this.code, ")");
    }
}
