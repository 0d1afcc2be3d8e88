// Stand-in for kotlinx.coroutines' MutableStateFlow (StateFlowImpl) under the shortened name the
// code uses for the repository's incoming-call state: a MutableStateFlow (value, compareAndSet,
// collect…) that hands every call on to a real MutableStateFlow.
@file:OptIn(ExperimentalForInheritanceCoroutinesApi::class)

package flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

class UiStateFlow<T> private constructor(private val delegate: MutableStateFlow<T>) : MutableStateFlow<T> by delegate {
    constructor(initial: T) : this(MutableStateFlow(initial))

    override fun toString(): String = "UiStateFlow(value=$value)"
}
