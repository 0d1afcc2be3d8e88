/*
 * Memberless marker type that VersionOk implements, so version outcomes share one result type.
 */
package app.api;

public interface VersionResult {}
