/*
 * Follows the participant's key when it is blocked, otherwise unfollows it.
 */
package app.onboarding

import app.api.Participant
import app.chat.ChatRepository

internal suspend fun PendingCheck(
    pending: Participant,
    repository: ChatRepository,
) {
    if (pending.blocked) repository.follow(pending.key) else repository.unfollow(pending.key)
}
