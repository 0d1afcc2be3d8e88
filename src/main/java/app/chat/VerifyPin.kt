package app.chat

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * ConfigStore.verifyPin as Kotlin callers call it (a suspend member): the decompiled ConfigStore
 * carries it in R8's static form, verifyPin(store, pin, completion), which hands the check to
 * VerifyPinContinuation on the IO dispatcher.
 */
suspend fun ConfigStore.verifyPin(pin: String): ChatParticipant {
    val store = this
    return suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
        @Suppress("UNCHECKED_CAST")
        ConfigStore.verifyPin(store, pin, object : C3.ContinuationImpl(completion as Continuation<Any>) {
            override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
        })
    } as ChatParticipant
}
