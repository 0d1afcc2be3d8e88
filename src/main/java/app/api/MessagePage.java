/*
 * Value type for a page of ChatProtocol messages and a nullable next token. Two pages are equal
 * when the lists match element-wise and the tokens match or are both null.
 */
package app.api;

import java.util.List;

import org.dalvenex.app.core.ChatProtocol;

/** One page of messages, with the token for the next page, if any. */
public final class MessagePage {
    public final List<ChatProtocol.ChatMessageData> messages;
    public final String next;

    public MessagePage(List<ChatProtocol.ChatMessageData> messages, String next) {
        // messages must be non-null and throws otherwise; next is left unchecked because hashCode
        // and equals both handle a null token.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(messages, "messages");
        this.messages = messages;
        this.next = next;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessagePage)) {
            return false;
        }
        MessagePage that = (MessagePage) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.messages, that.messages)) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.next, that.next)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        // A null next contributes 0, so a page with no token hashes to 31 times the list hash; an
        // empty list with a null next hashes to 31.
        int hashCode = this.messages.hashCode() * 31;
        String str = this.next;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "MessagePage(messages=" + this.messages + ", next=" + this.next + ")";
    }
}
