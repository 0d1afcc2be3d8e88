package app.api

// The names ChatApi gives to two Java classes of this package.

/** A chat participant or contact row. */
typealias ChatParticipant = Participant

/** One page of a thread's messages and the cursor of the next. */
typealias Page = MessagePage

/** What GET /api/chat/settings/ gives: the threads, the terms status, this user's chat-off flag and blocks. */
data class ChatSettings(
    val conversations: List<ChatThread>,
    val terms: TermsStatus?,
    val disabled: Boolean,
    val blocked: List<String>,
)
