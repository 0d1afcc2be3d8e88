// Stand-in for the Compose runtime (not served for Android here): observable state. There are no
// snapshots: a state holds one value; a read during a composition pass is recorded by that pass's
// composer, and a write that changes the value asks every composition whose pass read it for one
// recomposition of its whole tree (posted on the main looper).
package androidx.compose.runtime

import kotlin.reflect.KProperty

/**
 * Keeps each state's value in a plain volatile field. Every getter reports the read to
 * StateTracking, which passes it to ViewComposer.recordRead. A setter reports a write only when
 * the policy (or == for primitive states) finds the new value different; StateTracking then
 * invalidates each registered composer whose dependsOn holds. Derived states keep nothing and only
 * pass on their inputs' reads.
 */
@Stable
interface State<out T> {
    val value: T
}

@Stable
interface MutableState<T> : State<T> {
    override var value: T
    operator fun component1(): T
    operator fun component2(): (T) -> Unit
}

interface SnapshotMutationPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
    fun merge(previous: T, current: T, applied: T): T? = null
}

private object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a == b
    override fun toString() = "StructuralEqualityPolicy"
}

private object ReferentialEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a === b
    override fun toString() = "ReferentialEqualityPolicy"
}

private object NeverEqualPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = false
    override fun toString() = "NeverEqualPolicy"
}

@Suppress("UNCHECKED_CAST")
fun <T> structuralEqualityPolicy(): SnapshotMutationPolicy<T> = StructuralEqualityPolicy as SnapshotMutationPolicy<T>

@Suppress("UNCHECKED_CAST")
fun <T> referentialEqualityPolicy(): SnapshotMutationPolicy<T> = ReferentialEqualityPolicy as SnapshotMutationPolicy<T>

@Suppress("UNCHECKED_CAST")
fun <T> neverEqualPolicy(): SnapshotMutationPolicy<T> = NeverEqualPolicy as SnapshotMutationPolicy<T>

/** Where reads and writes of state are reported. */
object StateTracking {
    private val compositions = java.util.concurrent.CopyOnWriteArrayList<ViewComposer>()

    /** A composition that recomposes when state it read changes. */
    @JvmStatic
    fun register(composer: ViewComposer) {
        compositions.addIfAbsent(composer)
    }

    @JvmStatic
    fun unregister(composer: ViewComposer) {
        compositions.remove(composer)
    }

    @JvmStatic
    fun read(state: Any) = ViewComposer.recordRead(state)

    @JvmStatic
    fun written(state: Any) {
        for (c in compositions) if (c.dependsOn(state)) c.invalidate()
    }
}

/** The state object of [mutableStateOf]; also the state under the Java code's name (P.Y_2). */
open class SnapshotMutableStateImpl<T>(
    value: T,
    val policy: SnapshotMutationPolicy<T>,
) : MutableState<T>, P.Y_2<T> {
    @Volatile
    private var current: T = value

    override var value: T
        get() {
            StateTracking.read(this)
            return current
        }
        set(value) {
            val old = current
            if (policy.equivalent(old, value)) return
            current = value
            StateTracking.written(this)
        }

    override fun component1(): T = value
    override fun component2(): (T) -> Unit = { value = it }
    override fun toString() = "MutableState(value=$current)"
}

fun <T> mutableStateOf(
    value: T,
    policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy(),
): MutableState<T> = SnapshotMutableStateImpl(value, policy)

@Suppress("NOTHING_TO_INLINE")
inline operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

@Suppress("NOTHING_TO_INLINE")
inline operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

// ---- Primitive states --------------------------------------------------------------------------

@Stable
interface IntState : State<Int> {
    override val value: Int get() = intValue
    val intValue: Int
}

@Stable
interface MutableIntState : IntState, MutableState<Int> {
    override var value: Int
        get() = intValue
        set(value) {
            intValue = value
        }
    override var intValue: Int
}

@Stable
interface LongState : State<Long> {
    override val value: Long get() = longValue
    val longValue: Long
}

@Stable
interface MutableLongState : LongState, MutableState<Long> {
    override var value: Long
        get() = longValue
        set(value) {
            longValue = value
        }
    override var longValue: Long
}

@Stable
interface FloatState : State<Float> {
    override val value: Float get() = floatValue
    val floatValue: Float
}

@Stable
interface MutableFloatState : FloatState, MutableState<Float> {
    override var value: Float
        get() = floatValue
        set(value) {
            floatValue = value
        }
    override var floatValue: Float
}

private class IntStateImpl(value: Int) : MutableIntState {
    @Volatile
    private var current = value
    override var intValue: Int
        get() {
            StateTracking.read(this)
            return current
        }
        set(value) {
            if (current == value) return
            current = value
            StateTracking.written(this)
        }

    override fun component1(): Int = intValue
    override fun component2(): (Int) -> Unit = { intValue = it }
    override fun toString() = "MutableIntState(value=$current)"
}

private class LongStateImpl(value: Long) : MutableLongState {
    @Volatile
    private var current = value
    override var longValue: Long
        get() {
            StateTracking.read(this)
            return current
        }
        set(value) {
            if (current == value) return
            current = value
            StateTracking.written(this)
        }

    override fun component1(): Long = longValue
    override fun component2(): (Long) -> Unit = { longValue = it }
    override fun toString() = "MutableLongState(value=$current)"
}

private class FloatStateImpl(value: Float) : MutableFloatState {
    @Volatile
    private var current = value
    override var floatValue: Float
        get() {
            StateTracking.read(this)
            return current
        }
        set(value) {
            if (current == value) return
            current = value
            StateTracking.written(this)
        }

    override fun component1(): Float = floatValue
    override fun component2(): (Float) -> Unit = { floatValue = it }
    override fun toString() = "MutableFloatState(value=$current)"
}

fun mutableIntStateOf(value: Int): MutableIntState = IntStateImpl(value)

fun mutableLongStateOf(value: Long): MutableLongState = LongStateImpl(value)

fun mutableFloatStateOf(value: Float): MutableFloatState = FloatStateImpl(value)

@Suppress("NOTHING_TO_INLINE")
inline operator fun IntState.getValue(thisObj: Any?, property: KProperty<*>): Int = intValue

@Suppress("NOTHING_TO_INLINE")
inline operator fun MutableIntState.setValue(thisObj: Any?, property: KProperty<*>, value: Int) {
    this.intValue = value
}

@Suppress("NOTHING_TO_INLINE")
inline operator fun LongState.getValue(thisObj: Any?, property: KProperty<*>): Long = longValue

@Suppress("NOTHING_TO_INLINE")
inline operator fun MutableLongState.setValue(thisObj: Any?, property: KProperty<*>, value: Long) {
    this.longValue = value
}

@Suppress("NOTHING_TO_INLINE")
inline operator fun FloatState.getValue(thisObj: Any?, property: KProperty<*>): Float = floatValue

@Suppress("NOTHING_TO_INLINE")
inline operator fun MutableFloatState.setValue(thisObj: Any?, property: KProperty<*>, value: Float) {
    this.floatValue = value
}

// ---- Derived and updated state -----------------------------------------------------------------

/** A state computed from other states; computed again on every read (reads of its inputs count). */
private class DerivedState<T>(private val calculation: () -> T) : State<T>, P.S0<T> {
    /**
     * Runs calculation on every read and caches nothing, unlike Compose, which keeps the result
     * until a state it read changes. Each read pays the full cost again.
     */
    override val value: T get() = calculation()
    override fun toString() = "DerivedState(value=${calculation()})"
}

fun <T> derivedStateOf(calculation: () -> T): State<T> = DerivedState(calculation)

/**
 * The policy is ignored here. In Compose, it decides whether a recomputed value counts as changed
 * for the derived state's readers.
 */
fun <T> derivedStateOf(policy: SnapshotMutationPolicy<T>, calculation: () -> T): State<T> = DerivedState(calculation)

/** A remembered state that always holds the latest [newValue]. */
@Composable
fun <T> rememberUpdatedState(newValue: T): State<T> =
    remember { mutableStateOf(newValue) }.apply { value = newValue }
