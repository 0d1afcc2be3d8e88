/*
 * Coroutine body that asks a ChatRepository to reload its chats and then completes with Unit.
 * invoke uses l to make a new instance bound to the given continuation and runs that copy's p with
 * Unit, so the receiving instance only carries the repository into each copy. The CoroutineScope
 * argument is never read by the body.
 */
package app.onboarding;

import app.chat.ChatRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearRecoveryCoroutine extends C3.i_2 implements Function2 {
    public final ChatRepository repository;

    public ClearRecoveryCoroutine(ChatRepository chatRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = chatRepository;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ClearRecoveryCoroutine coroutine = (ClearRecoveryCoroutine) l((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        return new ClearRecoveryCoroutine(this.repository, continuation);
    }

    @Override
    public final Object p(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        W1.H_2.B(obj);
        // p never returns the marker held in coroutineSingletons, so the body completes on its
        // first run.
        this.repository.reloadChats();
        return Unit.INSTANCE;
    }
}
