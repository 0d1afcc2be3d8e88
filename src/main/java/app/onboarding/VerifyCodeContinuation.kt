/*
 * Requests an invite from AccountApi.createInvite with the stored token and flagState's value,
 * then maps the outcome. An issued code goes into tokenState, and an unauthorized outcome launches
 * the sync. A failure's detail goes into errorState. Null means the outcome was handled, and a
 * non-null Int is a fixed value for the caller.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.FailedIssue
import app.api.InviteOutcome
import app.api.IssuedResult
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlinx.coroutines.CoroutineScope

suspend fun verifyCode(
    codeSource: FamilyStore,
    flagState: MutableState<Boolean>,
    tokenState: MutableState<String>,
    resender: ConfigStore,
    scope: CoroutineScope,
    stateN: MutableState<*>,
    stateO: MutableState<*>,
    stateP: MutableState<*>,
    stateQ: MutableState<*>,
    stateR: MutableState<*>,
    stateS: MutableState<*>,
    messageState: MutableState<String>,
    errorState: MutableState<String>,
): Int? {
    // A missing token returns before any request is made, leaving every state unchanged.
    val token = codeSource.getToken() ?: return 2131755576
    val booleanValue = flagState.value
    val result = AccountApi.createInvite(token, booleanValue)
    if (result is IssuedResult) {
        val code = result.code
        tokenState.value = code
        return null
    }
    // A refused session (401, InviteOutcome's one object) starts the sync, which signs out, with
    // tokenState passed between stateO and stateP.
    if (result == InviteOutcome.Unauthorized) {
        ActionRunnerAlt.launchSync(
            codeSource,
            resender,
            scope,
            stateN,
            stateO,
            tokenState,
            stateP,
            stateQ,
            stateR,
            stateS,
            messageState,
        )
        return null
    }
    // Any outcome other than the three handled kinds throws here, so an unhandled result type
    // fails loudly.
    if (result !is FailedIssue) {
        throw NoWhenBranchMatchedException()
    }
    val detail = result.detail
    // The failure returns a fixed Int distinct from the missing-token one, so the caller can tell
    // the two apart.
    errorState.value = detail
    return 2131755229
}
