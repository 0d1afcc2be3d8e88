/*
 * A coroutine state machine that runs syncChats once for a credential and a repository. invoke
 * builds a fresh instance through create, bound to the given completion, and starts it.
 * invokeSuspend then moves through label 0, which starts the call, and label 1, which is entered
 * when the call suspended and later resumed.
 */
package app.chat;

import org.dalvenex.app.core.ChatProtocol;

import app.functions.TwoArgFunction;
import continuations.ResumeHandle;
import lambdas.SuspendBlock;
import markers.SuspendMarker;
import result.Results;

/**
 * The coroutine that reads the blocked users again (syncChats) for a credential, as the threads
 * refresh launches it on the repository's scope (ThreadsRefreshCoroutine).
 */
public final class SyncChatsAction extends SuspendBlock implements TwoArgFunction {
    public final ChatProtocol.Credential credential;
    public final ChatRepository repository;
    public int label;

    public SyncChatsAction(ChatProtocol.Credential credential, ChatRepository repository, ResumeHandle completion) {
        super(2, completion);
        this.credential = credential;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A new instance per launch starts with label at 0. create ignores the scope it is handed.
        SyncChatsAction coroutine = (SyncChatsAction) create((ResumeHandle) completion, scope);
        return coroutine.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final ResumeHandle create(ResumeHandle completion, Object value) {
        return new SyncChatsAction(credential, repository, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object suspended = SuspendMarker.real();
        switch (label) {
            case 0: {
                Results.throwOnFailure(value);
                // label is set before the call, so a resume after syncChats suspends lands in case
                // 1.
                label = 1;
                Object result = SyncChatsActionKt.syncChats(credential, repository, this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            }
            case 1: {
                // On resume, value is syncChats' result: a failure is rethrown here, and a success
                // is dropped so the coroutine ends with Unit.
                Results.throwOnFailure(value);
                break;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return kotlin.Unit.INSTANCE;
    }
}
