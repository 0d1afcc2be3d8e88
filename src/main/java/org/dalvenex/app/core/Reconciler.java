package org.dalvenex.app.core;

import java.time.LocalDateTime;

/**
 * Pure shield-recovery decision. Shields go up whenever the config says they
 * should be up; otherwise applied shields are cleared, and nothing changes
 * when none are applied.
 */
public final class Reconciler {
    public static final Reconciler INSTANCE = new Reconciler();

    private Reconciler() {}

    /**
     * @param config    the active SentinelConfig
     * @param applied   whether shields are currently applied
     * @param now       device-local clock time for the schedule check
     * @param nowEpochMs  now in epoch milliseconds, for the pause check
     */
    public final ReconcileAction decide(SentinelConfig config,
                                        boolean applied,
                                        LocalDateTime now,
                                        long nowEpochMs) {
        // The applied flag is ignored here, so APPLY_SHIELDS is returned again on every call while
        // the config requires shields, even if they are already up.
        if (config.shieldsShouldBeUp(now, nowEpochMs)) {
            return ReconcileAction.APPLY_SHIELDS;
        }
        if (applied) {
            return ReconcileAction.CLEAR_SHIELDS;
        }
        return ReconcileAction.NO_CHANGE;
    }
}
