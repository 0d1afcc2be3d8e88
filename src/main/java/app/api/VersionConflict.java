/*
 * VersionResult variant reporting the version number that is current. It sits beside ApiError.
 * equals compares that integer alone.
 */
package app.api;

import app.common.ComposableFactory;

public final class VersionConflict implements VersionResult {
    public final int currentVersion;

    public VersionConflict(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VersionConflict)) {
            return false;
        }
        return this.currentVersion == ((VersionConflict) other).currentVersion;
    }

    /**
     * Integer.hashCode returns the value itself, so a currentVersion of 7 hashes to 7 and any two
     * equal conflicts hash alike.
     */
    public final int hashCode() {
        return Integer.hashCode(this.currentVersion);
    }

    public final String toString() {
        return ComposableFactory.appendIntAndFinish(new StringBuilder("Conflict(currentVersion="), this.currentVersion, ")");
    }
}
