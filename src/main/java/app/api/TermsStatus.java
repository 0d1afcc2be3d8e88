/*
 * Immutable terms state holding a required version, a required flag and an optional
 * acceptedVersion, with equality and hash over all three.
 */
package app.api;

import compose.ComposableFactory;
import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TermsStatus {
    public final String version;
    public final boolean required;
    public final String acceptedVersion;

    /**
     * The constructor takes acceptedVersion before required, unlike the field order, so a
     * positional call passes both strings first.
     */
    public TermsStatus(String version, String acceptedVersion, boolean required) {
        this.version = version;
        this.required = required;
        this.acceptedVersion = acceptedVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TermsStatus)) {
            return false;
        }
        TermsStatus termsStatus = (TermsStatus) obj;
        if (!Intrinsics.areEqual(this.version, termsStatus.version)) {
            return false;
        }
        if (this.required != termsStatus.required) {
            return false;
        }
        return Intrinsics.areEqual(this.acceptedVersion, termsStatus.acceptedVersion);
    }

    @Override
    public final int hashCode() {
        // hashCode calls version directly, so it must be non-null. required is mixed in through
        // HashUtils.mixBoolean with factor 31, and a null acceptedVersion adds 0.
        int hash = HashUtils.mixBoolean(this.version.hashCode() * 31, 31, this.required);
        String acceptedVersion = this.acceptedVersion;
        return hash + (acceptedVersion != null ? acceptedVersion.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TermsStatus(version=");
        sb.append(this.version);
        sb.append(", required=");
        sb.append(this.required);
        sb.append(", acceptedVersion=");
        // acceptedVersion is appended by ComposableFactory.appendToString along with the closing
        // parenthesis.
        return ComposableFactory.appendToString(sb, this.acceptedVersion, ")");
    }
}
