package app.onboarding

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The PIN step's "Save PIN": hands the PIN and its confirmation to the step's save (a suspend
 * function that gives the error text's resource id, or null once saved) while the button is busy.
 */
class SubmitAction(
    private val onSubmit: K3.f_2,
    private val busyState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val codeState: MutableState<Any?>,
    private val confirmState: MutableState<Any?>,
    private val scope: CoroutineScope,
) : L3.j(0, 0, SubmitAction::class.java, null, "submit", "submit()V"), K3.a_2 {
    override fun a(): Any {
        if (busyState.value == true) return Unit
        busyState.value = true
        errorState.value = null
        val pin = codeState.value as String
        val confirm = confirmState.value as String
        scope.launch {
            try {
                errorState.value = suspendCoroutineUninterceptedOrReturn<Any?> { c ->
                    onSubmit.e(pin, confirm, A3.Continuation.of(c))
                }
            } finally {
                busyState.value = false
            }
        }
        return Unit
    }
}
