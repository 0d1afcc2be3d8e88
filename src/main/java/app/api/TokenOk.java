/*
 * ConnectResult success with a token string and a boolean flag. It is equal only when the tokens
 * match null-safely and the flags are the same.
 */
package app.api;

/** A session token was issued, and whether multi-device was chosen. */
public final class TokenOk extends ConnectResult {
    public final String token;
    public final boolean multiDeviceChosen;

    public TokenOk(String token, boolean multiDeviceChosen) {
        this.token = token;
        this.multiDeviceChosen = multiDeviceChosen;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TokenOk)) {
            return false;
        }
        TokenOk that = (TokenOk) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.token, that.token)) {
            return false;
        }
        if (this.multiDeviceChosen == that.multiDeviceChosen) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // token is dereferenced here, so hashCode needs a non-null token even though the
        // constructor and equals accept null. With multiDeviceChosen=false, Boolean.hashCode adds
        // 1237.
        int hashCode = this.token.hashCode() * 31;
        boolean z = this.multiDeviceChosen;
        return Boolean.hashCode(z) + hashCode;
    }

    @Override
    public final String toString() {
        return "Ok(token=" + this.token + ", multiDeviceChosen=" + this.multiDeviceChosen + ")";
    }
}
