/*
 * Submits a decision for a conversation on the IO dispatcher, then either reruns the shared action
 * through ActionRunnerAlt.runAction or signs the family out. Several MutableState holders are
 * shared with the UI: running marks the submission in flight, loadingMessageId and
 * currentCredential carry the failure flag and detail, and withdrawing is raised on sign-out. The
 * ChatSendTask class captures all arguments so that a LaunchedBlock can replay the same call.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.api.DecisionApplied
import app.api.DecisionRejected
import app.api.DecisionSubmitter
import app.api.FailedStatus
import app.call.LaunchedBlock
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Submits the decision off the main thread, then refreshes or signs out depending on the result.
suspend fun chatSendTask(
    hideOnClick: Int,
    attempts: String,
    scrollEpoch: Int,
    point: Boolean,
    subtitle: Int?,
    running: MutableState<Any?>,
    loadingMessageId: MutableState<Any?>,
    currentCredential: MutableState<Any?>,
    currentConfig: String,
    failedAction: MutableState<Any?>,
    errorMessage: MutableState<Any?>,
    parsed: MutableState<Any?>,
    appType: MutableState<Any?>,
    withdrawing: MutableState<Any?>,
    initialKey: FamilyStore,
    callback: ConfigStore,
) {
    // running holds the sequence number while the request is pending and is reset to null only
    // after the result is handled. The failure flag and detail are cleared first, so an earlier
    // failure does not linger during the new attempt.
    running.value = hideOnClick
    loadingMessageId.value = false
    currentCredential.value = null
    when (
        val result = withContext(
            Dispatchers.IO,
            DecisionSubmitter(
                point = point,
                subtitle = subtitle,
                scrollEpoch = scrollEpoch,
                sequence = hideOnClick,
                conversationId = attempts,
            ),
        )
    ) {
        // On success the follow-up action uses different slots: currentConfig becomes onChanged,
        // errorMessage fills requestListTransition, parsed fills currentCredential, appType fills
        // parsed and withdrawing fills appType.
        DecisionApplied -> ActionRunnerAlt.runAction(
            onChanged = currentConfig,
            scrollEpoch = scrollEpoch,
            failedAction = failedAction,
            requestListTransition = errorMessage,
            currentCredential = parsed,
            parsed = appType,
            appType = withdrawing,
            initialKey = initialKey,
            callback = callback,
        )
        // A rejection drops the saved token, marks setup as signed in and sets withdrawing to
        // true; unlike the other two branches, it does not call runAction.
        DecisionRejected -> {
            initialKey.saveToken(null)
            callback.markFamilySetupSignedIn()
            withdrawing.value = true
        }
        is FailedStatus -> {
            // The failure flag and the detail text are set before the follow-up action runs, with
            // the same slot mapping as the success branch.
            loadingMessageId.value = true
            currentCredential.value = result.detail
            ActionRunnerAlt.runAction(
                onChanged = currentConfig,
                scrollEpoch = scrollEpoch,
                failedAction = failedAction,
                requestListTransition = errorMessage,
                currentCredential = parsed,
                parsed = appType,
                appType = withdrawing,
                initialKey = initialKey,
                callback = callback,
            )
        }
    }
    running.value = null
}

/** The coroutine of [chatSendTask] as LaunchTaskJob (Deny) and BypassLaunchFunction (Approve) launch it. */
class ChatSendTask(
    private val hideOnClick: Int, private val attempts: String, private val scrollEpoch: Int, private val point: Boolean,
    private val subtitle: Int?, private val running: MutableState<Any?>, private val loadingMessageId: MutableState<Any?>,
    private val currentCredential: MutableState<Any?>, private val currentConfig: String, private val failedAction: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>, private val parsed: MutableState<Any?>, private val appType: MutableState<Any?>,
    private val withdrawing: MutableState<Any?>, private val initialKey: FamilyStore, private val callback: ConfigStore,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : LaunchedBlock() {
    override suspend fun run() =
        chatSendTask(hideOnClick, attempts, scrollEpoch, point, subtitle, running, loadingMessageId, currentCredential,
            currentConfig, failedAction, errorMessage, parsed, appType, withdrawing, initialKey, callback)
}
