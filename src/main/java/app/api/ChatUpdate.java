package app.api;

/**
 * Empty marker type; implementing it only tags a class, since it declares no methods.
 */
public interface ChatUpdate {
}
