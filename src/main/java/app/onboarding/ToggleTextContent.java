/*
 * Picks one of two string resources by enabled and passes the text to M.B1_2.b. When the low two
 * bits of the flags are 2 and composer.C() returns true, it only calls composer.S().
 */
package app.onboarding;

import app.common.ComposableFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleTextContent implements Function2 {

    public final boolean enabled;

    public ToggleTextContent(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object changed, Object find) {
        P.o_2 composer = (P.o_2) changed;
        int flags = ((Number) find).intValue();
        if ((flags & 3) != 2 || !composer.C()) {
            String text;
            if (enabled) {
                // Each branch passes its own int key and resource id to
                // ComposableFactory.stringResource.
                text = ComposableFactory.stringResource(composer, -1424505102, 2131755083, composer, false);
            } else {
                text = ComposableFactory.stringResource(composer, -1424401686, 2131755585, composer, false);
            }
            M.B1_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.S();
        }
        return Unit.INSTANCE;
    }

}
