package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.FamilyStore
import app.functions.NoArgFunction
import kotlinx.coroutines.CoroutineScope

/**
 * "Sign in" on the authentication screen: the e-mail and password go to POST /api/auth/login
 * (SubmitForm); a session ends in OtpAuthScreen.completeSignIn (the multi-device choice first when
 * the account has not made it), anything else in the text SubmitForm gives.
 */
class SignInAction(
    private val familyStore: FamilyStore,
    private val context: Context,
    private val identifierState: MutableState<Any?>,
    private val passwordState: MutableState<Any?>,
    private val onAuthenticated: NoArgFunction,
    private val verifyState: MutableState<Any?>,
    private val resetState: MutableState<Any?>,
    private val pendingTokenState: MutableState<Any?>,
    private val signInState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) : NoArgFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        identifierState.value = (identifierState.value as String).trim()
        runAuthRequest(scope, busyState, errorState) {
            SubmitForm(familyStore, context, identifierState, passwordState, onAuthenticated as () -> Unit, verifyState, busyState,
                pendingTokenState, signInState)
        }
        return Unit
    }
}
