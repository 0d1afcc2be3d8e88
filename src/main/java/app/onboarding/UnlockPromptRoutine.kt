/*
 * Asks the user to confirm the unlock under a localized title, then shows the pause choices if
 * confirmed or the PIN entry screen otherwise.
 */
package app.onboarding

import org.dalvenex.app.R
import org.dalvenex.app.ui.UnlockActivity

class UnlockPromptRoutine(private val activity: UnlockActivity) {
    suspend fun run() {
        val title = activity.getString(R.string.unlock_prompt_title)
        activity.showScreen(
            if (confirmUnlock(activity, title)) UnlockScreen.PauseChoices else {
                UnlockScreen.PinEntry
            }
        )
    }
}
