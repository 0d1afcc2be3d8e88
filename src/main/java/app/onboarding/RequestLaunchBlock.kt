package app.onboarding

import androidx.compose.runtime.MutableState
import app.call.LaunchedBlock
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
) : LaunchedBlock() {
    override suspend fun run() {
        try {
            val message = suspendCoroutineUninterceptedOrReturn<Any?> { c -> request.invoke(c) }
            errorState.value = message as String?
        } finally {
            busyState.value = false
        }
    }
}
