package app.api;

/**
 * Marker type for API outcomes. It declares no members; types opt in by implementing it.
 */
public interface ApiResult {}
