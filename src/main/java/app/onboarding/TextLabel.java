package app.onboarding;

import app.support.Strings;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows the string resource $arg as plain text. Both $r8$classId values render it the same way.
 */
public final class TextLabel implements Function2 {
    public final int $r8$classId;
    public final int $arg;

    public TextLabel(int arg, int classId) {
        $r8$classId = classId;
        $arg = arg;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch ($r8$classId) {
            case 0:
                {
                    P.o_2 composer = (P.o_2) o;
                    // Drawing is skipped when the low two bits equal 2 and composer.C() is true.
                    if ((((Number) o1).intValue() & 3) == 2 && composer.C()) {
                        composer.S();
                    } else {
                        M.B1_2.b(Strings.stringResource($arg, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    P.o_2 composer = (P.o_2) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.C()) {
                        composer.S();
                    } else {
                        M.B1_2.b(Strings.stringResource($arg, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
