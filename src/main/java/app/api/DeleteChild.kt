package app.api

import org.dalvenex.app.core.ApiDiagnostics

/** The answer to a child's deletion (DELETE /api/children/{id}). */
sealed interface DeleteChildResult
/** The child is gone (2xx, or 404: nothing left to delete). */
object CheckUpToDate : DeleteChildResult
/** The session is no longer valid (401). */
data class CheckFailure(val message: String) : DeleteChildResult
/** Any other answer or no answer: [message] says which. */
data class CheckError(val message: String) : DeleteChildResult

/** DELETE /api/children/{id} with the organizer's session token. Blocking: run it on Dispatchers.IO. */
fun DeleteChildRequest(childId: Int, token: String): DeleteChildResult =
    when (val outcome = DroidTransport.execute("/api/children/$childId", "DELETE", "Token $token", emptyMap(), null)) {
        is DroidTransport.Outcome.Failure -> CheckError(outcome.detail)
        is DroidTransport.Outcome.Response -> when {
            outcome.status in 200..299 || outcome.status == 404 -> CheckUpToDate
            outcome.status == 401 -> CheckFailure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
            else -> CheckError(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
        }
    }
