/*
 * Immutable value holding a supported flag, a minimum supported version string and an optional
 * download address; equals, hashCode and toString combine them in that order.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VersionCheck {

    public final boolean supported;
    /**
     * Must be non-null, because hashCode calls its hashCode() directly.
     */
    public final String minSupportedVersion;
    /**
     * May be null; it is hashed as 0 and compared with areEqual.
     */
    public final String downloadUrl;

    /**
     * The constructor takes the strings first and the flag last, the reverse of the field and hash
     * order, so positional calls must follow this signature.
     */
    public VersionCheck(String minSupportedVersion, String downloadUrl, boolean supported) {
        super();
        this.supported = supported;
        this.minSupportedVersion = minSupportedVersion;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VersionCheck)) {
            return false;
        } else {
            other = (VersionCheck)other;
            if (this.supported != ((VersionCheck)other).supported) {
                return false;
            } else if (!Intrinsics.areEqual(this.minSupportedVersion, ((VersionCheck)other).minSupportedVersion)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.downloadUrl, ((VersionCheck)other).downloadUrl);
            }
        }
    }

    @Override
    public final int hashCode() {
        int supportedHash = Boolean.hashCode(this.supported);
        int versionHash = this.minSupportedVersion.hashCode();
        String url = this.downloadUrl;
        int urlHash;
        if (url == null) {
            urlHash = 0;
        } else {
            urlHash = url.hashCode();
        }
        // Example: supported true (hash 1231) with a null downloadUrl gives (1231 * 31 +
        // versionHash) * 31.
        return (supportedHash * 31 + versionHash) * 31 + urlHash;
    }

    @NotNull
    public final String toString() {
        // The text form is labelled VersionCheckResult, so logs show that name rather than the
        // class name.
        StringBuilder builder = new StringBuilder("VersionCheckResult(supported=");
        builder.append(this.supported);
        builder.append(", minSupportedVersion=");
        builder.append(this.minSupportedVersion);
        builder.append(", downloadUrl=");
        builder.append(this.downloadUrl);
        builder.append(')');
        return builder.toString();
    }
}
