package app.chat

/** What ConfigStore.verifyPin answers: the PIN matched, did not, or entry is locked out. */
enum class ChatParticipant { OK, FAIL, LOCKED }
