/*
 * Supplies a newly created state on each call: id 0 yields one holding the integer 0, and any
 * other id yields one holding Boolean.FALSE.
 */
package app.onboarding;

import app.compose.ComposeUpdater;
import app.functions.NoArgFunction;

public final class ValueSupplier implements NoArgFunction {
    public final int discriminator;

    public /* synthetic */ ValueSupplier(int i) {
        this.discriminator = i;
    }

    public final Object invoke() {
        switch (this.discriminator) {
            case 0:
                return ComposeUpdater.createState(0);
            default:
                return ComposeUpdater.createState(Boolean.FALSE);
        }
    }
}
