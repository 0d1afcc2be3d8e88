package app.api;

/**
 * The state of a code request on the authentication screen (sending a sign-up, verification or
 * reset code): idle, failed, limited, or failed with what the server or the transport said.
 * OtpAuthScreen.describeRequestState gives its text.
 */
public abstract class RequestState {
}
