/*
 * VersionResult variant carrying an int version; two are equal exactly when the numbers match, and
 * the hash is the number itself, since Integer.hashCode returns its argument.
 */
package app.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VersionOk implements VersionResult {

    public final int version;

    public VersionOk(int version) {
        this.version = version;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof VersionOk)) return false;
        other = (VersionOk) other;
        // Other VersionResult types never equal this one, even with the same number.
        return this.version == ((VersionOk) other).version;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.version);
    }

    @NotNull
    public final String toString() {
        // Example: version 7 prints as Ok(version=7).
        StringBuilder builder = new StringBuilder("Ok(version=");
        builder.append(this.version);
        builder.append(')');
        return builder.toString();
    }
}
