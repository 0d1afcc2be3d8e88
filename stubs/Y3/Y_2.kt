// Stand-in for kotlinx.coroutines' MutableStateFlow (StateFlowImpl) under the shortened name the
// decompiled call jobs use for CallManager.callState: a MutableStateFlow that hands every call on to
// a real one, with R8's name for its internal update: k(expected, new) = updateState, which with a
// null `expected` sets the value unconditionally (as `value = new`) and otherwise compares and sets.
@file:OptIn(ExperimentalForInheritanceCoroutinesApi::class)
@file:JvmName("Y_2Kt")

package Y3

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

class Y_2<T> private constructor(private val delegate: MutableStateFlow<T>) : MutableStateFlow<T> by delegate {
    constructor(initial: T) : this(MutableStateFlow(initial))

    @Suppress("UNCHECKED_CAST")
    fun k(expected: Any?, new: Any?): Boolean {
        if (expected == null) {
            delegate.value = new as T
            return true
        }
        return delegate.compareAndSet(expected as T, new as T)
    }

    override fun toString(): String = "Y_2(value=$value)"
}
