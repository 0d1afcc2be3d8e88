package app.api;

/**
 * The server could not send e-mail now (503 email_unavailable); OtpAuthScreen shows its text 2131755309.
 */
public final class AuthResultRejected extends AuthResult {
    public static final AuthResultRejected INSTANCE = new AuthResultRejected();

    private AuthResultRejected() {
    }

    @Override
    public String toString() {
        return "AuthResultRejected";
    }
}
