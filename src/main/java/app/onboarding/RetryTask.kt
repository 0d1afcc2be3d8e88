/*
 * Reruns the shared action through ActionRunnerAlt.runAction, either directly or through the
 * RetryTask LaunchedBlock, which stores all arguments and replays them on run.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.call.LaunchedBlock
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
    // The state holders go into different slots: requestListTransition fills failedAction,
    // currentCredential fills requestListTransition, failedAction fills currentCredential and
    // withdrawing fills parsed, while attempts is passed as onChanged. appType, scrollEpoch and
    // both stores keep their own slots.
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

/** The coroutine of [retryTask] as CoroutineLaunchAction's kind 0 launches it. */
class RetryTask(
    private val attempts: String, private val scrollEpoch: Int, private val requestListTransition: MutableState<Any?>,
    private val currentCredential: MutableState<Any?>, private val failedAction: MutableState<Any?>,
    private val withdrawing: MutableState<Any?>, private val appType: MutableState<Any?>,
    private val initialKey: FamilyStore, private val callback: ConfigStore,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : LaunchedBlock() {
    override suspend fun run() =
        retryTask(attempts, scrollEpoch, requestListTransition, currentCredential, failedAction, withdrawing, appType, initialKey, callback)
}
