package org.dalvenex.app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Battery/power gate: streaming is allowed only outside power-save mode and
 * above {@link #LOW_BATTERY_THRESHOLD} percent battery.
 */
public final class BatteryGate {
    public static final BatteryGate INSTANCE = new BatteryGate();

    /** Low-battery threshold in percent. */
    public static final int LOW_BATTERY_THRESHOLD = 15;

    private BatteryGate() {
    }

    /**
     * @return true when streaming may run for the given power state.
     */
    public final boolean shouldStream(PowerState power) {
        Intrinsics.checkNotNullParameter(power, "power");
        // The comparison is strict, so exactly 15 % already blocks streaming.
        return !power.isPowerSaveMode() &&
                power.getBatteryPercent() > LOW_BATTERY_THRESHOLD;
    }
}
