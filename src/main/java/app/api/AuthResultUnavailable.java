package app.api;

/**
 * The code was wrong or has expired (400); OtpAuthScreen shows its text 2131755401.
 */
public final class AuthResultUnavailable extends AuthResult {
    public static final AuthResultUnavailable INSTANCE = new AuthResultUnavailable();

    private AuthResultUnavailable() {
    }

    @Override
    public String toString() {
        return "AuthResultUnavailable";
    }
}
