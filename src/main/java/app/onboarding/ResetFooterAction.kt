package app.onboarding

import androidx.compose.runtime.MutableState
import app.functions.NoArgFunction

/** The reset step's "Back to sign in": the step is left and what was typed into it is cleared. */
class ResetFooterAction(
    private val codeState: MutableState<Any?>,
    private val passwordState: MutableState<Any?>,
    private val confirmationState: MutableState<Any?>,
    private val resetState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) : NoArgFunction {
    override fun invoke(): Any {
        codeState.value = ""
        passwordState.value = ""
        confirmationState.value = ""
        errorState.value = null
        resetState.value = false
        return Unit
    }
}
