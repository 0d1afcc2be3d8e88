/*
 * Picks the text for an error message and passes it to M.B1_2.b. With showDetails it formats a
 * resource with errorCode; otherwise it loads a fixed resource through
 * ComposableFactory.stringResource.
 */
package app.onboarding;

import app.common.ComposableFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ErrorMessageContent implements Function2 {

    public final boolean showDetails;
    public final int errorCode;

    public ErrorMessageContent(boolean showDetails, int errorCode) {
        this.showDetails = showDetails;
        this.errorCode = errorCode;
    }

    @Override
    public Object invoke(Object changed, Object find) {
        P.o_2 composer = (P.o_2) changed;
        int flags = ((Number) find).intValue();
        // Text is produced unless the low two bits of flags equal 2 and composer.C() returns true;
        // in that case only composer.S() runs.
        if ((flags & 3) != 2 || !composer.C()) {
            String text;
            if (showDetails) {
                composer.X(-720641445);
                // errorCode is boxed into a one-element argument array for the formatted resource.
                text = z4.t_2.F(2131755084, new Object[]{errorCode}, composer);
                composer.q(false);
            } else {
                text = ComposableFactory.stringResource(composer, -720516949, 2131755586, composer, false);
            }
            M.B1_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.S();
        }
        return Unit.INSTANCE;
    }

}
