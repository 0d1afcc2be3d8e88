package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.ApiClient
import app.api.AuthMode
import app.api.AuthResultOk
import app.functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope

/**
 * The text button beside a step's main one. Built with the password first, it is the sign-up code
 * step's "Send a new code": the sign-up is made again with the same password, which mails a new code.
 * Built with the context first, it is the sign-in step's "Forgot password?": a reset code is mailed to
 * the e-mail (POST /api/auth/reset-code) and the screen moves on to the reset step.
 */
class SecondaryAction private constructor(
    private val forgotPassword: Boolean,
    private val context: Context,
    private val identifierState: MutableState<Any?>,
    private val passwordState: MutableState<Any?>,
    private val confirmationState: MutableState<Any?>?,
    private val verifyState: MutableState<Any?>?,
    private val resetState: MutableState<Any?>,
    private val codeState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Any?>,
) : NoArgFunction {
    /** The sign-up code step's "Send a new code". */
    constructor(
        passwordState: MutableState<Any?>,
        verifyState: MutableState<Any?>,
        resetState: MutableState<Any?>,
        codeState: MutableState<Any?>,
        errorState: MutableState<Any?>,
        context: Context,
        identifierState: MutableState<Any?>,
        scope: CoroutineScope,
        busyState: MutableState<Any?>,
    ) : this(false, context, identifierState, passwordState, null, verifyState, resetState, codeState, errorState, scope, busyState)

    /** The sign-in step's "Forgot password?". */
    constructor(
        context: Context,
        identifierState: MutableState<Any?>,
        errorState: MutableState<Any?>,
        codeState: MutableState<Any?>,
        passwordState: MutableState<Any?>,
        confirmationState: MutableState<Any?>,
        resetState: MutableState<Any?>,
        scope: CoroutineScope,
        busyState: MutableState<Any?>,
    ) : this(true, context, identifierState, passwordState, confirmationState, null, resetState, codeState, errorState, scope, busyState)

    override fun invoke(): Any {
        val email = (identifierState.value as String).trim()
        runAuthRequest(scope, busyState, errorState) {
            if (forgotPassword) {
                val outcome = ApiClient.requestOtp(AuthMode.RESET, email)
                val message = codeRequestMessage(context, outcome)
                if (message == null) {
                    codeState.value = ""
                    passwordState.value = ""
                    confirmationState?.value = ""
                    resetState.value = true
                }
                message
            } else {
                codeState.value = ""
                val result = signUpResult(context, AccountApi.signUp(email, passwordState.value as String))
                if (result == AuthResultOk.INSTANCE) null else OtpAuthScreen.describeAuthResult(context, result)
            }
        }
        return Unit
    }
}
