package app.onboarding;

import app.chat.ConfigStore;
import app.chat.PolicyStore;
import app.functions.NoArgFunction;
import app.monitor.PolicyHelper;
import org.dalvenex.app.core.PolicyDocument;
import org.dalvenex.app.core.SentinelConfig;
import org.dalvenex.app.ui.UnlockActivity;
import services.ServiceLauncher;

/**
 * One of the unlock screen's pause choices, by kind: 0 pauses the protection for 15 minutes, 1
 * until the next schedule boundary (a child's policy) or the morning (ActionRunnable kind 3), 2
 * until it is resumed. Each counts as one more bypass in a row (reset when the protection
 * resumes), lets the monitor follow the new configuration and closes the unlock screen.
 */
public final class PauseAction implements K3.a_2 {
    public final ConfigStore config;
    public final UnlockActivity activity;
    public final int kind;

    public PauseAction(ConfigStore config, UnlockActivity activity, int kind) {
        this.config = config;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ConfigStore config = this.config;
        NoArgFunction done = () -> {
            config.setConsecutiveBypassCount(config.prefs.getInt("consecutive_bypass_count", 0) + 1);
            ServiceLauncher.start(activity);
            activity.finish();
            return kotlin.Unit.INSTANCE;
        };
        switch (kind) {
            case 0: {
                long now = System.currentTimeMillis();
                config.updateSentinelConfig(current -> ((SentinelConfig) current).pausing(15, now));
                return done.invoke();
            }
            case 1: {
                PolicyDocument policy = L3.l_2.a(config.getRole(), "child") ? PolicyHelper.loadPolicy(new PolicyStore(activity)) : null;
                return new ActionRunnable(config, done, policy, 3).invoke();
            }
            default: {
                config.updateSentinelConfig(current -> ((SentinelConfig) current).pausedIndefinitely());
                return done.invoke();
            }
        }
    }
}
