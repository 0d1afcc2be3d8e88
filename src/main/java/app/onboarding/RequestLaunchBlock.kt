package app.onboarding

import androidx.compose.runtime.MutableState
import app.functions.OneArgFunction
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The coroutine OtpAuthScreen.runRequest launches: runs the screen's request (a suspend block that
 * gives the text to show, null for none), then shows that text and ends the busy state.
 */
class RequestLaunchBlock(
    private val request: OneArgFunction,
    private val errorState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return (body as Function1<Any?, Any?>).invoke(continuation)
    }

    private suspend fun run() {
        try {
            val message = suspendCoroutineUninterceptedOrReturn<Any?> { c -> request.invoke(c) }
            errorState.value = message as String?
        } finally {
            busyState.value = false
        }
    }
}
