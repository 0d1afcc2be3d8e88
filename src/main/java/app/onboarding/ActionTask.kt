package app.onboarding

import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import app.chat.FamilyStore

/**
 * Every argument goes straight to ActionRunnerAlt.runAction under the same name. No state is read
 * or written here.
 */
suspend fun actionTask(
    onChanged: String,
    scrollEpoch: Int,
    failedAction: MutableState<Any?>,
    requestListTransition: MutableState<Any?>,
    currentCredential: MutableState<Any?>,
    parsed: MutableState<Any?>,
    appType: MutableState<Any?>,
    initialKey: FamilyStore,
    callback: ConfigStore,
) {
    ActionRunnerAlt.runAction(
        onChanged = onChanged,
        scrollEpoch = scrollEpoch,
        failedAction = failedAction,
        requestListTransition = requestListTransition,
        currentCredential = currentCredential,
        parsed = parsed,
        appType = appType,
        initialKey = initialKey,
        callback = callback,
    )
}
