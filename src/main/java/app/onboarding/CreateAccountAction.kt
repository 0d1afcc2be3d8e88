package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.AuthResultOk
import app.functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope

/**
 * "Create account" on the authentication screen: signs the e-mail up with the password
 * (POST /api/auth/signup); when the server has mailed the code, the screen moves on to the code step.
 */
class CreateAccountAction(
    private val context: Context,
    private val identifierState: MutableState<Any?>,
    private val passwordState: MutableState<Any?>,
    private val verifyState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) : NoArgFunction {
    override fun invoke(): Any {
        runAuthRequest(scope, busyState, errorState) {
            val email = (identifierState.value as String).trim()
            val result = signUpResult(context, AccountApi.signUp(email, passwordState.value as String))
            if (result == AuthResultOk.INSTANCE) verifyState.value = true
            OtpAuthScreen.describeAuthResult(context, result)
        }
        return Unit
    }
}
