/*
 * AuthError outcome carrying a non-null message; instances with equal messages are equal and hash
 * alike.
 */
package app.api;

public final class InvalidPasswordError extends AuthError {
    public final String message;

    public InvalidPasswordError(String message) {
        super();
        // A null message is rejected at construction, which keeps message.hashCode() in hashCode
        // from failing.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InvalidPasswordError)) {
            return false;
        }
        InvalidPasswordError that = (InvalidPasswordError) other;
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.message, that.message)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // The text form is InvalidPassword(message=...), without the Error suffix of the class
        // name.
        return C.ComposableFactory.p(new StringBuilder("InvalidPassword(message="), this.message, ")");
    }
}
