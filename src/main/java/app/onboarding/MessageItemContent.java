/*
 * Draws one entry of a message list. It looks up the message at the given index, compares its
 * sender key with the current user key, and checks the sender against the blocked-key set. It then
 * passes the message, both results and the repository to ChatComposablesKt.MessageBubble.
 */
package app.onboarding;

import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Set;

import app.chat.ChatRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.dalvenex.app.core.ChatProtocol;

/**
 * Composable lambda that renders a single chat message item.
 */
public final class MessageItemContent extends Lambda implements Function4 {

    public final List messages;
    public final ChatRepository onMessageAction;
    public final MutableState currentUserKey;
    public final MutableState blockedKeys;

    public MessageItemContent(List messages, ChatRepository onMessageAction, MutableState currentUserKey, MutableState blockedKeys) {
        super(4);
        this.messages = messages;
        this.onMessageAction = onMessageAction;
        this.currentUserKey = currentUserKey;
        this.blockedKeys = blockedKeys;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        B.c_2 itemScope = (B.c_2) scope;
        int idx = ((Number) index).intValue();
        P.o_2 comp = (P.o_2) composer;
        int flags = ((Number) changed).intValue();
        int mappedFlags;
        // When the bits under mask 6 are unset, 4 is added if comp.h(itemScope) is true and 2
        // otherwise. The bits under mask 48 get 32 or 16 from comp.f(idx) in the same way.
        if ((flags & 6) == 0) {
            int flag;
            if (comp.h(itemScope)) {
                flag = 4;
            } else {
                flag = 2;
            }
            mappedFlags = flags | flag;
        } else {
            mappedFlags = flags;
        }
        if ((flags & 48) == 0) {
            int flag;
            if (comp.f(idx)) {
                flag = 32;
            } else {
                flag = 16;
            }
            mappedFlags = mappedFlags | flag;
        }
        // Example: flags 0 with h true and f false gives 20. 20 & 147 is 16, not 146, so comp.P
        // gets 0 and true. The message is drawn when comp.P returns true; otherwise only comp.S()
        // runs.
        if (comp.P(mappedFlags & 1, (mappedFlags & 147) != 146)) {
            // idx must be a valid index into messages, or get throws IndexOutOfBoundsException.
            ChatProtocol.ChatMessageData msg = (ChatProtocol.ChatMessageData) messages.get(idx);
            comp.X(-1312320024);
            boolean isOwn = Intrinsics.areEqual(msg.getSenderKey(), (String) currentUserKey.getValue());
            // blockedKeys must hold a non-null Set, or the contains call throws.
            boolean isBlocked = ((Set) blockedKeys.getValue()).contains(msg.getSenderKey());
            ChatComposablesKt.MessageBubble(msg, isOwn, onMessageAction, isBlocked, comp, 0);
            comp.q(false);
        } else {
            comp.S();
        }
        return Unit.INSTANCE;
    }

}
