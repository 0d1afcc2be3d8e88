package app.onboarding

import app.api.Participant
import app.api.ReportReason
import app.chat.ChatRepository

/** Reports the participant with the chosen reason. */
private suspend fun SaveEntryTask(
    repository: ChatRepository,
    config: Participant,
    entry: ReportReason,
    key: String,
) = repository.reportUser(config.key, entry, key)
