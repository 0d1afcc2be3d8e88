package app.onboarding

import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.MemberDevice
import app.api.ReportResult
import app.call.LaunchedBlock
import app.chat.ConfigStore
import app.chat.FamilyStore
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * The coroutine of LaunchTaskJob's kind 0: gives member [index]'s device [session] the alias
 * [name] (AccountApi.updateDevice, PATCH /api/devices/{id}) with the family account's session.
 * [loadingState] is on while it runs; saved, [aliasState] gets the alias; refused (401), the session
 * is dropped as a refused time-request decision drops it and [doneState] set; otherwise
 * [progressState] is set and [attemptState] says why. The other states are the card's and stay.
 */
class AliasRegistrationJob(
    private val index: Int,
    private val session: MemberDevice,
    private val name: String,
    private val tokenStore: FamilyStore,
    private val prefsStore: ConfigStore,
    private val progressState: MutableState<Any?>,
    private val attemptState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val aliasState: MutableState<Any?>,
    private val flagState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val doneState: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    override suspend fun run() {
        val token = tokenStore.token ?: return
        loadingState.value = true
        progressState.value = false
        when (val outcome = AccountApi.updateDevice(session.id, JSONObject().put("alias", name), token)) {
            ReportResult.Ok -> aliasState.value = name
            ReportResult.Unauthorized -> {
                tokenStore.saveToken(null)
                prefsStore.markFamilySetupSignedIn()
                doneState.value = true
            }
            else -> {
                progressState.value = true
                attemptState.value = (outcome as? app.api.DetailedFailure)?.detail ?: outcome.toString()
            }
        }
        loadingState.value = false
    }
}
