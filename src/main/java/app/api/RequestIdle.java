package app.api;

/**
 * No request made, or the last one went through.
 */
public final class RequestIdle extends RequestState {
    public static final RequestIdle INSTANCE = new RequestIdle();

    private RequestIdle() {
    }

    @Override
    public String toString() {
        return "RequestIdle";
    }
}
