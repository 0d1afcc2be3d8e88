package app.api;

/**
 * Marker type for API outcomes. It declares no members.
 */
public interface ApiResult {

}
