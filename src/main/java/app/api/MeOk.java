/*
 * Successful RoomUseCases outcome wrapping a MeResponse; equality, hash and text all delegate to
 * that response.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MeOk extends RoomUseCases {

    public final MeResponse me;

    /**
     * There is no null check here, yet hashCode calls me.hashCode(), so a null response makes
     * hashCode throw.
     */
    public MeOk(MeResponse me) {
        super();
        this.me = me;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MeOk)) {
            return false;
        } else {
            other = (MeOk)other;
            return Intrinsics.areEqual(this.me, ((MeOk)other).me);
        }
    }

    @Override
    public final int hashCode() {
        return this.me.hashCode();
    }

    @NotNull
    public final String toString() {
        // Prints as Ok(me=...) with the response's own text inside.
        StringBuilder builder = new StringBuilder("Ok(me=");
        builder.append(this.me);
        builder.append(')');
        return builder.toString();
    }
}
