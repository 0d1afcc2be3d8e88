package app.onboarding

import app.api.ChatThread
import app.api.CodedSyncError
import app.api.MessagePage
import app.api.Participant
import app.api.TransportSyncError
import org.dalvenex.app.core.ChatProtocol

// The names under which the chat screens (ChatComposables.kt) read the chat model, whose Java
// classes (app.api) carry the server's field names.

/** A thread's participants. */
@Suppress("UNCHECKED_CAST")
val ChatThread.members: List<Participant> get() = participants as List<Participant>

/** "direct" or "group". */
val ChatThread.type: String get() = threadType

val ChatThread.unreadCount: Int get() = unread

/** The title, or for an untitled thread the first other participant's name, or "Chat". */
fun ChatThread.displayTitle(currentUserId: String?): String = resolveTitle(currentUserId)

/** A participant's chat key. */
val Participant.id: String get() = key

/** "user" or "device". */
val Participant.type: String get() = kind

/** Whether a direct conversation can be started with this participant now (the server's can_dm). */
val Participant.isActive: Boolean get() = canDm

/** Whether the organizer has turned this participant's chat off (the server's chat_disabled). */
val Participant.isRemoved: Boolean get() = chatDisabled

/** The contact rows the server sends carry no role, so no contact shows as a group admin. */
val Participant.isAdmin: Boolean get() = false

val ChatProtocol.ChatMessageData.senderId: String get() = senderKey

/** The cursor of the next (older) page, or null on the last page. */
val MessagePage.nextCursor: String? get() = next

/** The server's detail, as the screens show it. */
val CodedSyncError.message: String get() = detail

val TransportSyncError.message: String get() = detail
