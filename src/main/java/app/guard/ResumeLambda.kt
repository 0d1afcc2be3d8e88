/*
 * Wraps b_2(10, holder) in a Q0_2, turns it into a flow and collects it with a ValueCollector
 * built from 0, stateFlow and the calling scope.
 */
package app.guard

import D.b_2
import P.Q0_2
import P.S0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import t.c_2

class ResumeLambda(
    private val holder: S0,
    private val stateFlow: c_2,
) {

    suspend operator fun CoroutineScope.invoke() {
        flow(Q0_2(b_2(10, holder), null)).collect(ValueCollector(0, stateFlow, this))
    }

}
