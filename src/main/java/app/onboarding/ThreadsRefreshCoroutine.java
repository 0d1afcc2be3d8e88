/*
 * Refreshes chat threads: connects the repository, reloads requests, sends a get-threads message
 * with the next signal sequence number, launches a chat sync when a credential exists, and then
 * clears the loading flag. The body runs to the end in one pass, never returning the suspended
 * marker.
 */
package app.onboarding;

import org.dalvenex.app.core.ChatProtocol;

import app.chat.ChatRepository;
import app.chat.SyncChatsAction;
import app.functions.TwoArgFunction;
import continuations.ResumeHandle;
import coroutines.CoroutineLauncher;
import coroutines.TaskScope;
import lambdas.SuspendBlock;
import lang.UnitValue;
import markers.SuspendMarker;
import result.Results;
import runtime.StateValue;

public final class ThreadsRefreshCoroutine extends SuspendBlock implements TwoArgFunction {
    public final ChatRepository repository;
    public final StateValue loading;

    public ThreadsRefreshCoroutine(ChatRepository chatRepository, StateValue state, ResumeHandle retry) {
        super(2, retry);
        repository = chatRepository;
        loading = state;
    }

    @Override
    public final Object invoke(Object callback, Object retry) {
        TaskScope scope = (TaskScope) callback;
        // Each invocation makes a fresh copy through create and runs its body directly with Unit.
        ThreadsRefreshCoroutine coroutine = (ThreadsRefreshCoroutine) create((ResumeHandle) retry, scope);
        Object unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ResumeHandle create(ResumeHandle state, Object instance) {
        ThreadsRefreshCoroutine coroutine = new ThreadsRefreshCoroutine(repository, loading, state);
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        Results.throwOnFailure(value);
        ChatRepository chatrepository = repository;
        chatrepository.connect();
        chatrepository.reloadRequests();
        ChatProtocol protocol = ChatProtocol.INSTANCE;
        int signalseq = chatrepository.signalSeq;
        // The counter is bumped before the message is built, so with signalSeq at 4 the request
        // carries 5 and the field is left at 5.
        chatrepository.signalSeq = signalseq + 1;
        String json = protocol.getThreads(signalseq + 1);
        chatrepository.sendJson(json);
        ChatProtocol.Credential credential = chatrepository.currentCredential();
        // With no current credential no sync is launched, but the thread request has still been
        // sent.
        if (credential != null) {
            SyncChatsAction syncAction = new SyncChatsAction(credential, chatrepository, null);
            CoroutineLauncher.launch(chatrepository.scope, null, null, syncAction, 3);
        }
        // Loading is cleared as soon as the sync is launched, not when the sync finishes.
        loading.setValue(Boolean.FALSE);
        return UnitValue.INSTANCE;
    }
}
