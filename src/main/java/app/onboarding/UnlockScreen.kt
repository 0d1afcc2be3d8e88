package app.onboarding

import org.dalvenex.app.ui.UnlockActivity

/** The unlock screen's steps: the PIN, the pause choices once it is given, the PIN reset with a recovery code. */
enum class UnlockScreen { PinEntry, PauseChoices, Recovery }

/** What the unlock screen shows. */
data class UnlockUiState(val screen: UnlockScreen = UnlockScreen.PinEntry)

/** The device's own lock screen as the unlock (UnlockPromptRoutine); false when the device has none or it is declined. */
suspend fun confirmUnlock(activity: UnlockActivity, title: String): Boolean = activity.confirmCredential(title)
