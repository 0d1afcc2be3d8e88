package app.api;

/**
 * The request failed without more to say; the caller names the text.
 */
public final class RequestFailed extends RequestState {
    public static final RequestFailed INSTANCE = new RequestFailed();

    private RequestFailed() {
    }

    @Override
    public String toString() {
        return "RequestFailed";
    }
}
