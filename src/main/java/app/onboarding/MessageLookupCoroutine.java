/*
 * Coroutine body that reloads chats and requests through the repository. Then, only if nothing is
 * selected yet, it selects the thread whose id matches messageId. g builds a fresh copy through l
 * and runs p on it, so each call starts from the captured repository, states and id.
 */
package app.onboarding;

import java.util.Iterator;
import java.util.List;

import app.api.ChatThread;
import app.chat.ChatRepository;

public final class MessageLookupCoroutine extends C3.i_2 implements K3.e_2 {
    public final ChatRepository repository;
    public final P.Y_2 selectedState;
    public final P.Y_2 messagesState;
    public final String messageId;

    public MessageLookupCoroutine(ChatRepository viewModel, P.Y_2 mutableState, P.Y_2 mutableState2, String str, A3.d_2 continuation) {
        super(2, continuation);
        this.repository = viewModel;
        this.selectedState = mutableState;
        this.messagesState = mutableState2;
        this.messageId = str;
    }

    @Override
    public final Object g(Object coroutineScope, Object obj) {
        V3.w_2 scope = (V3.w_2) coroutineScope;
        // l ignores its value argument and copies the four captured fields together with the new
        // continuation.
        MessageLookupCoroutine coroutine = (MessageLookupCoroutine) l((A3.d_2) obj, scope);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final A3.d_2 l(A3.d_2 continuation, Object value) {
        return new MessageLookupCoroutine(this.repository, this.selectedState, this.messagesState, this.messageId, continuation);
    }

    @Override
    public final Object p(Object obj) {
        B3.a_2 coroutineSingletons = B3.a_2.COROUTINE_SUSPENDED;
        W1.H_2.B(obj);
        ChatRepository repository = this.repository;
        repository.reloadChats();
        repository.reloadRequests();
        P.Y_2 selectedState = this.selectedState;
        // An existing selection is left alone. Otherwise the list in messagesState is scanned in
        // order and the first ChatThread with an equal id is stored. If none match, which includes
        // an empty list, null is stored.
        if ((ChatThread) selectedState.getValue() == null) {
            Iterator it = ((List) this.messagesState.getValue()).iterator();
            while (true) {
                if (it.hasNext()) {
                    obj = it.next();
                    if (((ChatThread) obj).id.equals(this.messageId)) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            selectedState.setValue((ChatThread) obj);
        }
        return kotlin.Unit.INSTANCE;
    }
}
