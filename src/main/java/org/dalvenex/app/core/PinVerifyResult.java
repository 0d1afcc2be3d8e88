package org.dalvenex.app.core;

/**
 * Result of a PIN verification attempt. Carries enough fidelity that the
 * caller can decide whether to re-stamp the stored hash with the current
 * (modern) format.
 */
public enum PinVerifyResult {
    /**
     * Wrong PIN, malformed hash, or anything that fails closed.
     */
    FAIL,

    /**
     * Correct, in modern PBKDF2 format. No migration needed.
     */
    OK,

    /**
     * Correct, but the stored hash came from the legacy single-pass SHA-256
     * scheme. The caller should replace the stored hash with
     * {@code hashPin(pin)}.
     */
    OK_NEEDS_MIGRATION;
}
