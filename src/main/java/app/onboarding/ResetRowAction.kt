package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.AuthMode
import app.functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope

/** The reset step's "Send a new code": another reset code is mailed (POST /api/auth/reset-code). */
class ResetRowAction(
    private val codeState: MutableState<Any?>,
    private val context: Context,
    private val identifierState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) : NoArgFunction {
    override fun invoke(): Any {
        val email = (identifierState.value as String).trim()
        codeState.value = ""
        runAuthRequest(scope, busyState, errorState) {
            codeRequestMessage(context, ApiClient.requestOtp(AuthMode.RESET, email))
        }
        return Unit
    }
}
