/*
 * Checks an unlock code through UnlockActivity.verifyCode and returns the screen it yields, if
 * any.
 */
package app.onboarding

import app.chat.ConfigStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.dalvenex.app.ui.UnlockActivity

class UnlockSubmitRoutine(
    private val activity: UnlockActivity,
    private val configStore: ConfigStore,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : K3.e_2 {
    suspend fun run(code: String): UnlockScreen? {
        return UnlockActivity.verifyCode(activity, configStore, code)
    }

    /** As the screen's suspend (code) -> step: the code and the caller's continuation. */
    override fun g(a: Any?, b: Any?): Any? {
        // g casts its arguments and starts run directly in the caller's continuation. It returns
        // the screen, or the suspension marker if run suspends.
        @Suppress("UNCHECKED_CAST")
        return (suspend { run(a as String) }).startCoroutineUninterceptedOrReturn(b as Continuation<UnlockScreen?>)
    }
}
