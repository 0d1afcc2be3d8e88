package org.dalvenex.app.core;

/** What the watchdog should do to reach/keep the desired shield state. */
public enum ReconcileAction {
    /**
     * Chosen by Reconciler.decide.
     */
    APPLY_SHIELDS,
    CLEAR_SHIELDS,
    NO_CHANGE,
}
