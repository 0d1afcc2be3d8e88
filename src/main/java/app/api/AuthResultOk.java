package app.api;

/**
 * A sign-in, sign-up, verification or reset step went through: no message.
 */
public final class AuthResultOk extends AuthResult {
    public static final AuthResultOk INSTANCE = new AuthResultOk();

    private AuthResultOk() {
    }

    @Override
    public String toString() {
        return "AuthResultOk";
    }
}
