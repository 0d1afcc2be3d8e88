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

/** The coroutine of [retryTask] as CoroutineLaunchAction's kind 0 launches it. */
class RetryTask(
    private val attempts: String, private val scrollEpoch: Int, private val requestListTransition: MutableState<Any?>,
    private val currentCredential: MutableState<Any?>, private val failedAction: MutableState<Any?>,
    private val withdrawing: MutableState<Any?>, private val appType: MutableState<Any?>,
    private val initialKey: FamilyStore, private val callback: ConfigStore,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> Unit = {
            retryTask(attempts, scrollEpoch, requestListTransition, currentCredential, failedAction, withdrawing, appType, initialKey, callback)
        }
        @Suppress("UNCHECKED_CAST")
        return (body as Function1<Any?, Any?>).invoke(continuation)
    }
}
