/*
 * Value pairing a JSON array of ICE server entries with a lifetime in seconds; equality and hash
 * cover both fields.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;

public final class TurnCredentials {
    /**
     * Compared through Intrinsics.areEqual, which defers to JSONArray.equals when both are
     * non-null.
     */
    public final JSONArray iceServers;
    public final int ttlSeconds;

    public TurnCredentials(JSONArray iceServers, int ttlSeconds) {
        this.iceServers = iceServers;
        this.ttlSeconds = ttlSeconds;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof TurnCredentials)) {
            return false;
        }
        TurnCredentials turnCredentials = (TurnCredentials) other;
        if (!Intrinsics.areEqual(this.iceServers, turnCredentials.iceServers)) {
            return false;
        }
        return this.ttlSeconds == turnCredentials.ttlSeconds;
    }

    public final int hashCode() {
        // Dereferences iceServers, so it must be non-null to hash; for a ttl of 600 the result is
        // iceServers.hashCode() * 31 + 600.
        return Integer.hashCode(this.ttlSeconds) + (this.iceServers.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("TurnCredentials(iceServers=");
        stringBuilder.append(this.iceServers);
        stringBuilder.append(", ttlSeconds=");
        stringBuilder.append(this.ttlSeconds);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
