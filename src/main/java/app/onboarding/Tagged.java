package app.onboarding;

/**
 * The states a time request or a lock request can be in, each printed under its own tag
 * (Pending, Granted, Plain).
 */
public interface Tagged {
}
