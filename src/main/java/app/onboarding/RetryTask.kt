package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

suspend fun retryTask(
    attempts: String,
    scrollEpoch: Int,
    requestListTransition: MutableState<Any?>,
    currentCredential: MutableState<Any?>,
    failedAction: MutableState<Any?>,
    withdrawing: MutableState<Any?>,
    appType: MutableState<Any?>,
    initialKey: FamilyStore,
    callback: ConfigStore,
) {
    // State is matched crosswise rather than by name: requestListTransition becomes failedAction,
    // and failedAction becomes currentCredential.
    ActionRunnerAlt.runAction(
        onChanged = attempts,
        scrollEpoch = scrollEpoch,
        failedAction = requestListTransition,
        requestListTransition = currentCredential,
        currentCredential = failedAction,
        parsed = withdrawing,
        appType = appType,
        initialKey = initialKey,
        callback = callback,
    )
}
