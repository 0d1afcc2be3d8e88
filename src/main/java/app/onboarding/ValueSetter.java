/*
 * Works as a no-argument callback that stores a fixed ReportReason into a state holder when
 * invoked.
 */
package app.onboarding;

import app.api.ReportReason;

public final class ValueSetter implements K3.a_2 {
    public final int variant;
    public final ReportReason reason;
    public final P.Y_2 reasonState;

    /**
     * Argument order is reason, then holder, then variant.
     */
    public ValueSetter(ReportReason reason, P.Y_2 reasonState, int variant) {
        this.variant = variant;
        this.reason = reason;
        this.reasonState = reasonState;
    }

    @Override
    public final Object a() {
        // Either variant writes the same reason to reasonState and returns Unit.
        switch (this.variant) {
            case 0:
                this.reasonState.setValue(this.reason);
                return kotlin.Unit.INSTANCE;
            default:
                this.reasonState.setValue(this.reason);
                return kotlin.Unit.INSTANCE;
        }
    }
}
