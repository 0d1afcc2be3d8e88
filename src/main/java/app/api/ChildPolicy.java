/*
 * Pairs an int version with the raw policy text; two policies are equal only when both the version
 * and the text match.
 */
package app.api;

/** A policy document and its version. */
public final class ChildPolicy {
    public final int version;
    public final String rawDocument;

    public ChildPolicy(int version, String rawDocument) {
        this.version = version;
        this.rawDocument = rawDocument;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChildPolicy)) {
            return false;
        }
        ChildPolicy that = (ChildPolicy) other;
        if (this.version != that.version) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.rawDocument, that.rawDocument)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is rawDocument's hash plus 31 times the version's hash, so rawDocument must be
        // non-null; version 2, for example, adds 62.
        return this.rawDocument.hashCode() + (Integer.hashCode(this.version) * 31);
    }

    @Override
    public final String toString() {
        return "ChildPolicy(version=" + this.version + ", rawDocument=" + this.rawDocument + ")";
    }
}
