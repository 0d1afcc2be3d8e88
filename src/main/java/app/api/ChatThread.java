/*
 * Immutable record of one chat thread: identity and type, optional title and creator, a manage
 * flag, the participant list, an unread count, an optional last message and an update time.
 * resolveTitle derives a display name from the title, else from another participant, else the
 * fixed text "Chat". equals and hashCode cover all nine fields, using null-safe comparisons for
 * the four nullable ones.
 */
package app.api;

import java.util.ArrayList;
import java.util.Iterator;

import common.ComposableFactory;
import kotlin.jvm.internal.Intrinsics;
import org.dalvenex.app.core.ChatProtocol;
import text.StringUtils;
import util.HashUtils;

public final class ChatThread {
    public final String id;
    public final String threadType;
    public final String title;
    public final String createdBy;
    public final boolean canManage;
    /**
     * Elements are cast to Participant in resolveTitle; any other element type throws
     * ClassCastException there.
     */
    public final ArrayList participants;
    public final int unread;
    public final ChatProtocol.ChatMessageData lastMessage;
    public final String updatedAt;

    public ChatThread(String id, String threadType, String title, String createdBy, boolean canManage, ArrayList participants, int unread, ChatProtocol.ChatMessageData lastMessage, String updatedAt) {
        this.id = id;
        this.threadType = threadType;
        this.title = title;
        this.createdBy = createdBy;
        this.canManage = canManage;
        this.participants = participants;
        this.unread = unread;
        this.lastMessage = lastMessage;
        this.updatedAt = updatedAt;
    }

    /**
     * Example: a title that isBlank rejects, participants with keys "me" and "u2" (displayName
     * "Bo"), and excludedKey "me" give "Bo"; with no title and only the "me" participant the
     * result is "Chat".
     */
    public final String resolveTitle(String excludedKey) {
        String resolved = this.title;
        if (resolved != null) {
            // A non-null title that isBlank rejects counts as absent, so the participant fallback
            // still runs.
            if (StringUtils.isBlank(resolved))
                resolved = null;
            if (resolved != null)
                return resolved;
        }
        // Falls back to the first participant whose key differs from the given one.
        Participant match = null;
        Iterator it = this.participants.iterator();
        while (true) {
            if (!it.hasNext())
                break;
            Object next = it.next();
            // Calls key.equals, so each visited participant key must be non-null; a null
            // excludedKey equals no key, so the first participant is taken.
            if (!((Participant) next).key.equals(excludedKey)) {
                match = (Participant) next;
                break;
            }
        }
        Participant other = match;
        if (other != null) {
            resolved = other.displayName;
        }
        // Reached with null when there is no usable title, no other participant, or the chosen
        // participant's displayName is null.
        if (resolved == null) {
            return "Chat";
        }
        return resolved;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ChatThread)) {
            return false;
        }
        ChatThread thread = (ChatThread) other;
        // id and threadType use plain equals and must be non-null; title, createdBy, lastMessage
        // and updatedAt may be null and go through Intrinsics.areEqual.
        if (!this.id.equals(thread.id) || !this.threadType.equals(thread.threadType) || !Intrinsics.areEqual(this.title, thread.title) || !Intrinsics.areEqual(this.createdBy, thread.createdBy)) {
            return false;
        }
        if (this.canManage != thread.canManage) {
            return false;
        }
        if (!this.participants.equals(thread.participants) || this.unread != thread.unread || !Intrinsics.areEqual(this.lastMessage, thread.lastMessage)) {
            return false;
        }
        return Intrinsics.areEqual(this.updatedAt, thread.updatedAt);
    }

    public final int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 between steps; a null
        // title, createdBy, lastMessage or updatedAt adds 0.
        int hash = this.id.hashCode() * 31;
        int withType = ComposableFactory.hashStep(this.threadType, hash, 31);
        String title = this.title;
        int withTitle = (withType + (title == null ? 0 : title.hashCode())) * 31;
        String createdBy = this.createdBy;
        int withManage = HashUtils.booleanHashStep((withTitle + (createdBy == null ? 0 : createdBy.hashCode())) * 31, 31, this.canManage);
        int withParticipants = (this.participants.hashCode() + withManage) * 31;
        int withUnread = HashUtils.intHashStep(this.unread, withParticipants, 31);
        ChatProtocol.ChatMessageData lastMessage = this.lastMessage;
        int withLast = (withUnread + (lastMessage == null ? 0 : lastMessage.hashCode())) * 31;
        String updatedAt = this.updatedAt;
        return withLast + (updatedAt != null ? updatedAt.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Thread(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", threadType=");
        stringBuilder.append(this.threadType);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", createdBy=");
        stringBuilder.append(this.createdBy);
        stringBuilder.append(", canManage=");
        stringBuilder.append(this.canManage);
        stringBuilder.append(", participants=");
        stringBuilder.append(this.participants);
        stringBuilder.append(", unread=");
        stringBuilder.append(this.unread);
        stringBuilder.append(", lastMessage=");
        stringBuilder.append(this.lastMessage);
        stringBuilder.append(", updatedAt=");
        return ComposableFactory.appendAndClose(stringBuilder, this.updatedAt, ")");
    }
}
