/*
 * Failure variant of ApiResult2 carrying a required detail message and an optional error code,
 * printed as Failed(detail=..., code=...).
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class CodedSyncError implements ApiResult2 {
    public final String detail;
    public final String code;

    public CodedSyncError(String detail, String code) {
        // The non-null check here lets equals and hashCode use detail directly, while code stays
        // null-safe and hashes as 0 when absent.
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CodedSyncError)) {
            return false;
        }
        CodedSyncError codedSyncError = (CodedSyncError) obj;
        return this.detail.equals(codedSyncError.detail) && Intrinsics.areEqual(this.code, codedSyncError.code);
    }

    @Override
    public final int hashCode() {
        int hash = this.detail.hashCode() * 31;
        String code = this.code;
        return hash + (code == null ? 0 : code.hashCode());
    }

    @Override
    public final String toString() {
        return "Failed(detail=" + this.detail + ", code=" + this.code + ")";
    }
}
