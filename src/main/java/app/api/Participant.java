/*
 * Immutable value describing a participant by key, kind and optional displayName, plus the canDm,
 * blocked and chatDisabled flags, with equality and hash over all six fields.
 */
package app.api;

import compose.ComposableFactory;
import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Participant {
    public final String key;
    public final String kind;
    public final String displayName;
    public final boolean canDm;
    public final boolean blocked;
    public final boolean chatDisabled;

    public Participant(String key, String kind, String displayName, boolean canDm, boolean blocked, boolean chatDisabled) {
        this.key = key;
        this.kind = kind;
        this.displayName = displayName;
        this.canDm = canDm;
        this.blocked = blocked;
        this.chatDisabled = chatDisabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Participant)) {
            return false;
        }
        // The three strings compare null-safely before the booleans are checked, and every field
        // must match.
        Participant participant = (Participant) obj;
        if (!Intrinsics.areEqual(this.key, participant.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kind, participant.kind)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, participant.displayName)) {
            return false;
        }
        if (this.canDm != participant.canDm) {
            return false;
        }
        if (this.blocked != participant.blocked) {
            return false;
        }
        return this.chatDisabled == participant.chatDisabled;
    }

    @Override
    public final int hashCode() {
        // key is called directly, so hashCode needs a non-null key. kind is folded in with
        // ComposableFactory.mixString, and displayName adds 0 when null. canDm and then blocked
        // are mixed in through HashUtils.mixBoolean with factor 31, and chatDisabled's Boolean
        // hash is added last.
        int hash = ComposableFactory.mixString(this.kind, this.key.hashCode() * 31, 31);
        String displayName = this.displayName;
        return Boolean.hashCode(this.chatDisabled) + HashUtils.mixBoolean(HashUtils.mixBoolean((hash + (displayName == null ? 0 : displayName.hashCode())) * 31, 31, this.canDm), 31, this.blocked);
    }

    @Override
    public final String toString() {
        return "Participant(key=" + this.key + ", kind=" + this.kind + ", displayName=" + this.displayName + ", canDm=" + this.canDm + ", blocked=" + this.blocked
                + ", chatDisabled=" + this.chatDisabled + ")";
    }
}
