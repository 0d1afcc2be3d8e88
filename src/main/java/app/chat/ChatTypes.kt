package app.chat

import app.api.ChatThread
import org.dalvenex.app.core.ChatProtocol

// The names ChatRepository gives to types that live elsewhere, and the ones it alone uses.

/** What the repository's event flow carries: the decoded socket frames. */
typealias ChatEvent = ChatProtocol.Event

/** A followed user / contact row. */
typealias ChatFollowUser = app.api.Participant

/** An uploaded attachment's descriptor. */
typealias Attachment = ChatProtocol.AttachmentData

/** The in-memory attachment cache (a byte-counting LRU). */
typealias EvictingCache = ByteCache

/** The threads with unread messages and the unread count over all of them. */
data class PendingThreads(val threads: List<ChatThread>, val unreadTotal: Int)
