/*
 * ChatUpdate variant wrapping one UsageHistoryResponse; equality and hash delegate to that
 * response, and toString prints Ok(response=...).
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class UsageHistorySuccess implements ChatUpdate {
    public final UsageHistoryResponse response;

    public UsageHistorySuccess(UsageHistoryResponse response) {
        this.response = response;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UsageHistorySuccess)) {
            return false;
        }
        return Intrinsics.areEqual(this.response, ((UsageHistorySuccess) obj).response);
    }

    @Override
    public final int hashCode() {
        // hashCode calls response directly, so it needs a non-null response, while equals compares
        // null-safely through Intrinsics.areEqual.
        return this.response.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(response=" + this.response + ")";
    }
}
