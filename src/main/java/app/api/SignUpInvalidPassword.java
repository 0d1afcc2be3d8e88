/*
 * AuthResult variant holding one message string; two instances are equal exactly when the messages
 * are, and the hash is the message's own hash.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignUpInvalidPassword extends AuthResult {

    public final String message;

    public SignUpInvalidPassword(@NotNull String message) {
        super();
        // A null message is refused before the field is set, so hashCode can call
        // message.hashCode() directly.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SignUpInvalidPassword)) {
            return false;
        } else {
            other = (SignUpInvalidPassword)other;
            return Intrinsics.areEqual(this.message, ((SignUpInvalidPassword)other).message);
        }
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @NotNull
    public final String toString() {
        // Example: the message "too short" prints as InvalidPassword(message=too short).
        StringBuilder builder = new StringBuilder("InvalidPassword(message=");
        builder.append(this.message);
        builder.append(')');
        return builder.toString();
    }
}
