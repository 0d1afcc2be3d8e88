package app.chat.model

/** A contact or thread member row, as the chat screens name it (ChatComposables.kt). */
typealias ChatParticipant = app.api.Participant
