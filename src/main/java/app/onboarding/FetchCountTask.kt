package app.onboarding

import androidx.compose.runtime.MutableState
import app.call.LaunchedBlock
import kotlin.coroutines.Continuation

/**
 * OnboardingScreens.submit's coroutine: calls the service with the result and count states (a
 * suspend function of two arguments that fills them); a failure's message goes to the error state.
 * The busy state ends either way.
 */
class FetchCountTask(
    private val service: Function3<Any?, Any?, Any?, Any?>,
    private val resultState: MutableState<Any?>,
    private val countState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : LaunchedBlock() {
    @Suppress("UNCHECKED_CAST")
    override suspend fun run() {
        try {
            (service as suspend (Any?, Any?) -> Any?).invoke(resultState, countState)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            errorState.value = e.message ?: e.toString()
        } finally {
            busyState.value = false
        }
    }
}
