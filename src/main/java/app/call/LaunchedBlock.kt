package app.call

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A suspend body that the decompiled Java launches as a coroutine block (V3.z_2.t and
 * CoroutineLauncher.launch take a (scope, continuation) function, as Kotlin's suspend lambdas
 * are): invoking it runs [run] with the continuation it is given.
 */
abstract class LaunchedBlock : (Any?, Any?) -> Any? {
    abstract suspend fun run()

    @Suppress("UNCHECKED_CAST")
    final override fun invoke(scope: Any?, completion: Any?): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
