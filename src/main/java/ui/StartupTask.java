/*
 * Runs StartupSync.run once, as a suspend lambda that the application scope launches. invoke
 * builds a fresh instance bound to the caller's continuation through create, then drives
 * invokeSuspend. label records whether the sync call has already been made, so a resume after a
 * suspension ends the body without calling the sync again.
 */
package ui;

import android.app.Application;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body launched in DalveNex.onCreate on the application scope: runs the start-up sync
 * (StartupSync.run) once.
 */
public final class StartupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Application app;
    public int label;

    public StartupTask(Application app, Continuation continuation) {
        super(2, continuation);
        this.app = app;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartupTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartupTask(this.app, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // label is set to 1 before the call, so if the sync suspends, the later resume
                // enters case 1 and only rethrows the sync's failure, if any.
                Object outcome = StartupSync.INSTANCE.run(this.app, this);
                if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
