package app.api;

/**
 * A marker interface with no members; types opt in by implementing it.
 */
public interface ApiResult {}
