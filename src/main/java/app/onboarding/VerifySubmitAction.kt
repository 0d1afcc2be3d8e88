package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.ConfigStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The e-mail verification's main button: sends the code to the e-mail, or checks the code and keeps
 * the token it gives (verifyParentToken), then [onVerified].
 */
class VerifySubmitAction(
    private val scope: CoroutineScope,
    private val errorMessage: MutableState<Any?>,
    private val loading: MutableState<Any?>,
    private val store: ConfigStore,
    private val onVerified: Function0<Any?>,
    private val context: Context,
    private val canGoBack: Boolean,
    private val codeSent: MutableState<Any?>,
    private val email: MutableState<Any?>,
    private val code: MutableState<Any?>,
) : K3.a_2 {
    @Suppress("UNCHECKED_CAST")
    override fun a(): Any {
        loading.value = true
        errorMessage.value = null
        scope.launch {
            verifyParentToken(store, { onVerified.invoke() }, context, canGoBack, codeSent as MutableState<Boolean>,
                email as MutableState<String>, code as MutableState<String>, errorMessage as MutableState<String?>,
                loading as MutableState<Boolean>)
        }
        return Unit
    }
}
