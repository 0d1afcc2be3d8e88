/*
 * Runs as a suspending extension on a G_2 receiver and calls fallback.trigger() only when the
 * C_2.a check returns false and service.current() is null.
 */
package app.guard

import s0.G_2
import s0.l_2
import w.C_2
import w.o1_2

class ProtectionCheckLambda(
    private val service: OverlayState,
    private val fallback: FallbackAction,
) {
    suspend operator fun G_2.invoke() {
        val code = o1_2.d(this, l_2.Main)
        val isProtected = C_2.a(this, code, l_2.Initial)
        // Both conditions must hold, so a true check or any non-null current value skips the
        // fallback.
        if (!isProtected && service.current() == null) {
            fallback.trigger()
        }
    }
}
