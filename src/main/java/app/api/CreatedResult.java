/*
 * ChatResult variant reporting a created family by its integer id; two results are equal exactly
 * when their ids match.
 */
package app.api;

import common.ComposableFactory;

public final class CreatedResult extends ChatResult {
    public final int familyId;

    public CreatedResult(int familyId) {
        this.familyId = familyId;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof CreatedResult)) {
            return false;
        }
        if (this.familyId != ((CreatedResult) other).familyId) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so familyId 42 hashes to 42.
        return Integer.hashCode(this.familyId);
    }

    public final String toString() {
        return ComposableFactory.appendIntAndClose(new StringBuilder("Created(familyId="), this.familyId, ")");
    }
}
