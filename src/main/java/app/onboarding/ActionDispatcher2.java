/*
 * Turns a two-argument invoke into a call on ActionRunner or ActionRunnerAlt, picked by
 * actionType. It passes the stored target, the first argument cast to P.o_2, and P.b_2.w(7); the
 * second argument is never read.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Passes a composable lambda to one of three composable functions, selected by {@code actionType}.
 */
public final class ActionDispatcher2 implements Function2 {

    public final X.d_2 target;
    public final int actionType;

    public ActionDispatcher2(X.d_2 target, int ignored, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public Object invoke(Object changed, Object find) {
        // 0 and 1 have their own branches; every other value, negative ones included, goes to
        // performSecondary.
        switch (actionType) {
            case 0:
                ActionRunnerAlt.performPrimary(this.target, (P.o_2) changed, P.b_2.w(7));
                return Unit.INSTANCE;
            case 1:
                ActionRunner.perform(this.target, (P.o_2) changed, P.b_2.w(7));
                return Unit.INSTANCE;
            default:
                ActionRunnerAlt.performSecondary(this.target, (P.o_2) changed, P.b_2.w(7));
                return Unit.INSTANCE;
        }
    }

}
