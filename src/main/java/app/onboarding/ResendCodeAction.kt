/*
 * Sends a new verification code to the e-mail address in state. It resets the screen's state at
 * once on the calling thread, then runs checkToken in the given scope, which reports back through
 * the same states.
 */
package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The e-mail verification's "Send the code again": a new code to the same e-mail (checkToken). */
class ResendCodeAction(
    private val scope: CoroutineScope,
    private val errorMessage: MutableState<Any?>,
    private val code: MutableState<Any?>,
    private val loading: MutableState<Any?>,
    private val context: Context,
    private val canGoBack: Boolean,
    private val email: MutableState<Any?>,
) : K3.a_2 {
    @Suppress("UNCHECKED_CAST")
    override fun a(): Any {
        // Loading is set before launching, so the button shows the spinner right away, before the
        // coroutine runs.
        loading.value = true
        errorMessage.value = null
        // Clears the typed code, so a code for the old token is not checked against the new one.
        code.value = ""
        // checkToken receives the live email state, so it uses whatever address is there when it
        // runs.
        scope.launch {
            checkToken(context, canGoBack, email as MutableState<String>, errorMessage as MutableState<String?>,
                loading as MutableState<Boolean>)
        }
        return Unit
    }
}
