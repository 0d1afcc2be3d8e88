package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AccountApi
import app.api.AuthResultOk
import app.api.TokenOk
import app.chat.FamilyStore
import app.functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope
import app.api.AuthError as ResetOutcome

/**
 * The main button of the authentication screen's code steps. Built with the context first, it is the
 * sign-up code step's "Verify": the code is checked (POST /api/auth/verify), then the account signs in
 * with the password given at sign-up (SubmitForm). Built with the family store first, it is the
 * reset step's "Set new password" (POST /api/auth/reset-password), whose answer is a session.
 * Either way a session ends in OtpAuthScreen.completeSignIn (the multi-device choice first when the
 * account has not made it).
 */
class SubmitCodeAction private constructor(
    private val reset: Boolean,
    private val context: Context,
    private val familyStore: FamilyStore,
    private val identifierState: MutableState<Any?>,
    private val codeState: MutableState<Any?>,
    private val passwordState: MutableState<Any?>,
    private val verifyState: MutableState<Any?>,
    private val resetState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val signInState: MutableState<Any?>,
    private val onAuthenticated: NoArgFunction,
    private val pendingTokenState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Any?>,
) : NoArgFunction {
    /** The sign-up code step. */
    constructor(
        context: Context,
        familyStore: FamilyStore,
        identifierState: MutableState<Any?>,
        codeState: MutableState<Any?>,
        passwordState: MutableState<Any?>,
        verifyState: MutableState<Any?>,
        resetState: MutableState<Any?>,
        errorState: MutableState<Any?>,
        signInState: MutableState<Any?>,
        onAuthenticated: NoArgFunction,
        pendingTokenState: MutableState<Any?>,
        scope: CoroutineScope,
        busyState: MutableState<Any?>,
    ) : this(false, context, familyStore, identifierState, codeState, passwordState, verifyState, resetState, errorState,
        signInState, onAuthenticated, pendingTokenState, scope, busyState)

    /** The reset step. */
    constructor(
        familyStore: FamilyStore,
        context: Context,
        identifierState: MutableState<Any?>,
        codeState: MutableState<Any?>,
        passwordState: MutableState<Any?>,
        onAuthenticated: NoArgFunction,
        verifyState: MutableState<Any?>,
        resetState: MutableState<Any?>,
        pendingTokenState: MutableState<Any?>,
        signInState: MutableState<Any?>,
        scope: CoroutineScope,
        busyState: MutableState<Any?>,
        errorState: MutableState<Any?>,
    ) : this(true, context, familyStore, identifierState, codeState, passwordState, verifyState, resetState, errorState,
        signInState, onAuthenticated, pendingTokenState, scope, busyState)

    override fun invoke(): Any {
        runAuthRequest(scope, busyState, errorState) { if (reset) resetPassword() else verify() }
        return Unit
    }

    private suspend fun verify(): String? {
        val email = (identifierState.value as String).trim()
        val result = verifyResult(context, AccountApi.verifyCode(email, codeState.value as String))
        if (result != AuthResultOk.INSTANCE) return OtpAuthScreen.describeAuthResult(context, result)
        codeState.value = ""
        // The account is verified: its session comes from a sign-in with the password of the sign-up.
        return SubmitForm(familyStore, context, identifierState, passwordState, onAuthenticated as () -> Unit, verifyState, busyState,
            pendingTokenState, signInState)
    }

    private suspend fun resetPassword(): String? {
        val email = (identifierState.value as String).trim()
        val outcome = AccountApi.resetPassword(email, codeState.value as String, passwordState.value as String, getDeviceName(),
            familyStore.getIdentity().deviceId, AccountApi.getAndroidId(context))
        if (outcome is ResetOutcome.Ok) {
            codeState.value = ""
            handleResult(familyStore, onAuthenticated, resetState, busyState, pendingTokenState, signInState, outcome.token,
                !outcome.multiDeviceChosen)
            return null
        }
        return OtpAuthScreen.describeAuthResult(context, resetResult(context, outcome))
    }
}
