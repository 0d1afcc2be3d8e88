package app.setup;

import org.dalvenex.app.core.SentinelConfig;

/**
 * What the protection settings show: whether protection is on, whether the option row is on, the
 * accessibility side's config (its isEnabled()) and the protection config (its window).
 */
public final class SetupState {
    public final boolean enabled;
    public final boolean optionEnabled;
    public final SentinelConfig accessibility;
    public final SentinelConfig config;

    public SetupState(boolean enabled, boolean optionEnabled, SentinelConfig accessibility, SentinelConfig config) {
        this.enabled = enabled;
        this.optionEnabled = optionEnabled;
        this.accessibility = accessibility;
        this.config = config;
    }
}
