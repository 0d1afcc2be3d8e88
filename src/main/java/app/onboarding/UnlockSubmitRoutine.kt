package app.onboarding

import app.chat.ConfigStore
import org.dalvenex.app.ui.UnlockActivity

class UnlockSubmitRoutine(
    private val activity: UnlockActivity,
    private val configStore: ConfigStore
) {
    /**
     * Returns the step that UnlockActivity.verifyCode chooses for this code.
     */
    suspend fun run(code: String): OnboardingStep {
        return UnlockActivity.verifyCode(activity, configStore, code)
    }
}
