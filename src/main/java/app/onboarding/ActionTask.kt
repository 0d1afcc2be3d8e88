/*
 * Forwards one action request to ActionRunnerAlt.runAction, either called directly as a suspend
 * function or run through the ActionTask wrapper. The wrapper is a LaunchedBlock that stores every
 * argument when it is built and replays them unchanged when run is invoked, so both paths reach
 * runAction with identical values.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.call.LaunchedBlock
import app.chat.ConfigStore
import app.chat.FamilyStore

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
    // Every argument keeps its own name in this call, with no slot renamed, unlike the runAction
    // calls in chatSendTask and retryTask.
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

/** The coroutine of [actionTask] as CoroutineLaunchAction's other kind launches it. */
class ActionTask(
    private val onChanged: String, private val scrollEpoch: Int, private val failedAction: MutableState<Any?>,
    private val requestListTransition: MutableState<Any?>, private val currentCredential: MutableState<Any?>,
    private val parsed: MutableState<Any?>, private val appType: MutableState<Any?>,
    private val initialKey: FamilyStore, private val callback: ConfigStore,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : LaunchedBlock() {
    /**
     * The completion argument is not stored, so run relies only on the nine saved fields.
     */
    override suspend fun run() =
        actionTask(onChanged, scrollEpoch, failedAction, requestListTransition, currentCredential, parsed, appType, initialKey, callback)
}
