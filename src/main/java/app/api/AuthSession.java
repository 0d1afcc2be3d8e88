/*
 * Immutable record of one signed-in session: id, label, sign-in and last-seen times held as
 * strings, and a flag for the current session. equals compares all five fields, and hashCode folds
 * them in the same order, so two sessions that are equal always hash alike.
 */
package app.api;

import app.common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;

public final class AuthSession {
    public final String id;

    public final String label;

    public final String signedInAt;

    public final String lastSeenAt;

    public final boolean current;

    public AuthSession(String id, String label, String signedInAt, String lastSeenAt, boolean current) {
        this.id = id;
        this.label = label;
        this.signedInAt = signedInAt;
        this.lastSeenAt = lastSeenAt;
        this.current = current;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthSession)) {
            return false;
        }
        AuthSession authSession = (AuthSession) other;
        return Intrinsics.areEqual(this.id, authSession.id) && Intrinsics.areEqual(this.label, authSession.label) && Intrinsics.areEqual(this.signedInAt, authSession.signedInAt) && Intrinsics.areEqual(this.lastSeenAt, authSession.lastSeenAt) && this.current == authSession.current;
    }

    /**
     * id is dereferenced directly, so a null id throws here. label, signedInAt and lastSeenAt go
     * through combineHash with 31, and Boolean.hashCode(current) is added last: 1231 for true,
     * 1237 for false.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.current) + ComposableFactory.combineHash(this.lastSeenAt, ComposableFactory.combineHash(this.signedInAt, ComposableFactory.combineHash(this.label, this.id.hashCode() * 31, 31), 31), 31);
    }

    public final String toString() {
        return "AuthSession(id=" + this.id + ", label=" + this.label + ", signedInAt=" + this.signedInAt + ", lastSeenAt=" + this.lastSeenAt + ", current=" + this.current + ")";
    }
}
